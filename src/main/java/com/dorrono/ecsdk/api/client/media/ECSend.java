package com.dorrono.ecsdk.api.client.media;

public class ECSend {
}
