// Stand-in for the GIPHY core SDK 1.x (com.giphy.sdk.core.models.enums.LangType): the language of a search.
package com.giphy.sdk.core.models.enums

enum class LangType {
    english
}
