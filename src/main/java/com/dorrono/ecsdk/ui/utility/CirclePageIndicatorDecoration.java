package com.dorrono.ecsdk.ui.utility;

public class CirclePageIndicatorDecoration {
}
