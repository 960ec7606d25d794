package com.dorrono.ecsdk.utils;

public class ECDebugTree {
}
