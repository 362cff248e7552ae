// Stand-in for the GIPHY UI SDK 1.x (com.giphy.sdk.ui.themes.GridType): the layout of the result grid.
package com.giphy.sdk.ui.themes

enum class GridType {
    waterfall
}
