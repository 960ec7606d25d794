package com.dorrono.ecsdk.ui;

public class MessageTextBuilder {
}
