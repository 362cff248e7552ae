// Stand-in for the GIPHY core SDK 1.x (com.giphy.sdk.core.models.enums.RatingType): the content rating asked for.
package com.giphy.sdk.core.models.enums

enum class RatingType {
    r
}
