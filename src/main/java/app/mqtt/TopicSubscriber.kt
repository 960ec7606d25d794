/*
 * Marker type extending TopicFeed with no members of its own.
 */
package app.mqtt

import st.e_2

@e_2
interface TopicSubscriber : TopicFeed
