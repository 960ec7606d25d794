package com.dorrono.ecsdk.ui.adapters;

public class ECMessageListAdapter {
}
