package com.dorrono.ecsdk.utils.model;

public class ECAppInfo {
}
