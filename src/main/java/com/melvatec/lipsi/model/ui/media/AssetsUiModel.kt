/*
 * Turns the nested asset tree returned by the GetLipsiAssets query into AssetsUiModel nodes, and
 * offers small lookups for GIF paths and pack preview icons. ModelMapper.from maps the root and
 * hands each child list down through three level-specific helpers, one per generated child class.
 * Nodes at the third child level always get null children, so the tree is never deeper than that.
 * Missing names and paths become empty strings.
 */
package com.melvatec.lipsi.model.ui.media

import com.melvatec.lipsi.R
import com.melvatec.lipsi.appsync.GetLipsiAssetsQuery

data class AssetsUiModel(
    val name: String,
    val path: String,
    val type: Type,
    val children: List<AssetsUiModel>?
) {
    enum class Type {
        Folder,
        File;

        companion object {
            // Lenient lookup that returns null instead of throwing for unknown names
            fun valueOf(value: String): Type? {
                for (type in values()) {
                    if (type.name == value) {
                        return type
                    }
                }
                return null
            }
        }
    }

    /**
     * Each type string is capitalized and then matched exactly against the enum names. For
     * example, "folder" becomes "Folder" and matches, but "FOLDER" and "" do not, so the !! throws
     * for them.
     */
    object ModelMapper {

        fun from(data: GetLipsiAssetsQuery.GetLipsiAssets): AssetsUiModel {
            return AssetsUiModel(
                name = data.name() ?: "",
                path = data.path() ?: "",
                type = Type.valueOf((data.type() ?: "").capitalize())!!,
                children = (fromChildrenLevel1(data.children()))
            )
        }

        /**
         * A null child list stays null rather than becoming empty. Callers can therefore tell a
         * node with no children field apart from one with zero children.
         */
        private fun fromChildrenLevel1(children: List<GetLipsiAssetsQuery.child>?): List<AssetsUiModel>? {
            if (children == null) return null
            val result = ArrayList<AssetsUiModel>()
            children.forEach {
                result.add(
                    AssetsUiModel(
                        name = it.name() ?: "",
                        path = it.path() ?: "",
                        type = Type.valueOf((it.type() ?: "").capitalize())!!,
                        children = (fromChildrenLevel2(it.children()))
                    )
                )
            }
            return result
        }

        /**
         * Same mapping as level 1, applied to the second generated child type.
         */
        private fun fromChildrenLevel2(children: List<GetLipsiAssetsQuery.child1>?): List<AssetsUiModel>? {
            if (children == null) return null
            val result = ArrayList<AssetsUiModel>()
            children.forEach {
                result.add(
                    AssetsUiModel(
                        name = it.name() ?: "",
                        path = it.path() ?: "",
                        type = Type.valueOf((it.type() ?: "").capitalize())!!,
                        children = (fromChildrenLevel3(it.children()))
                    )
                )
            }
            return result
        }

        /**
         * This is the deepest level, so children is set to null regardless of the source data.
         */
        private fun fromChildrenLevel3(children: List<GetLipsiAssetsQuery.child2>?): List<AssetsUiModel>? {
            if (children == null) return null
            val result = ArrayList<AssetsUiModel>()
            children.forEach {
                result.add(
                    AssetsUiModel(
                        name = it.name() ?: "",
                        path = it.path() ?: "",
                        type = Type.valueOf((it.type() ?: "").capitalize())!!,
                        children = null
                    )
                )
            }
            return result
        }

    }

    companion object {
        /**
         * The suffix check is case-sensitive, so "a.GIF" returns false.
         */
        fun isGif(model: AssetsUiModel): Boolean {
            return model.path.endsWith(".gif")
        }

        /**
         * Any pack name other than the two listed, including an empty one, falls back to the
         * default drawable.
         */
        fun getPackPreviewDrawable(packName: String): Int {
            return when (packName) {
                "monkey" -> R.drawable.ic_monkey
                "emojis" -> R.drawable.emoji_face_with_stuck_out_tongue
                else -> R.drawable.lipsi_default
            }
        }
    }
}
