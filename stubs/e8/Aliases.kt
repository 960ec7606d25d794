// Short package e8: ExoPlayer's cache (com.google.android.exoplayer2.upstream.cache), as app/di4/BaseModule.kt (left out) constructs it.
package e8

typealias l_2 = com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
