package com.dorrono.ecsdk.ui.fragments;

public class ECJumpFragment {
}
