/*
 * Gson target for a category reply, holding an is_enable flag, a validation flag and a nullable
 * tabs list.
 */
package ir.solteren.followkade.category.entity

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @field:SerializedName("is_enable")
    val isEnable:Boolean = false,
    val hasValidation:Boolean = false,
    @field:SerializedName("tabs")
    val tabs:List<TabsItem>?
)
