/*
 * Selects which feed to show: top posts or my posts.
 */
package com.melvatec.lipsi.model

enum class FeedType {
    TopPosts,
    MyPosts
}
