package com.velrilia.ssg.push.internal;

/**
 * Held by the graph and the task factory; the tree calls no member of it.
 */
public class MessageIdProvider {
}
