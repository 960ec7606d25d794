package com.dorrono.ecsdk.ui.ui;

public class SwipeRefreshListFragment {
}
