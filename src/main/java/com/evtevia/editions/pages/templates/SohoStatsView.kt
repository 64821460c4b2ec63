package com.evtevia.editions.pages.templates

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dralanor.scratch.core.SCRATCHCollectionUtils
import com.dralanor.scratch.core.event.SCRATCHObservableCallback
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.viewmodel.android.layout.component.AndroidComponentView
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewSyncDispatchQueue
import com.dralanor.scratch.viewmodel.android.layout.helper.setComponent
import com.dralanor.scratch.viewmodel.layout.component.Component
import com.evtevia.editions.R
import com.evtevia.editions.component.SohoStatsComponent
import com.evtevia.editions.component.SohoStatsComponentMeta
import com.evtevia.editions.model.SohoCategory
import com.evtevia.editions.model.SohoConfig
import com.evtevia.editions.model.SohoItem
import com.evtevia.editions.pages.widget.SohoStatsButton
import com.evtevia.editions.util.DeviceUtil

/**
 * Shows category titles above rows of stat buttons, built from the component's SohoConfig. Each
 * row adds one title strip and one button row to sohoStatsContainer.
 */
class SohoStatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AndroidComponentView {

    override var subscriptionManager = SCRATCHSubscriptionManager()

    override var component: Component? = null
        set(value) {
            clipChildren = false
            field = value
            (value as? SohoStatsComponent)?.let {
                setComponent(it)

                // Only non-null configs rebuild the rows. The subscription belongs to
                // subscriptionManager, which is cancelled on detach.
                it.observeOne(SohoStatsComponentMeta.sohoConfig)
                    .observeOn(ComponentViewSyncDispatchQueue())
                    .subscribe(object : SCRATCHObservableCallback<SohoConfig?>(subscriptionManager) {
                        override fun onEvent(eventData: SohoConfig?) {
                            eventData?.let {
                                updateSohoConfig(it)
                            }
                        }
                    })
            }
        }

    init {
        View.inflate(context, R.layout.view_soho_stats, this)
    }

    fun updateSohoConfig(sohoConfig: SohoConfig) {
        // Each config replaces the rows of the previous one. An empty category list adds no rows.
        findViewById<LinearLayout>(R.id.sohoStatsContainer).removeAllViews()
        if (SCRATCHCollectionUtils.isNotEmpty(sohoConfig.categories())) {
            val categories = sohoConfig.categories()
            val virtualColumnCount = if (DeviceUtil.isTablet(context)) 4 else 2
            // The row count is total items divided by columns, rounded up: 5 items on a phone
            // (2 columns) give 3 rows, the last one half filled.
            val rowCount = (categories.getTotalItems() + virtualColumnCount - 1) / virtualColumnCount
            // The current category and the index of its first item not shown yet carry over from
            // one row to the next
            var currentIndex = 0
            var startIndex = 0
            for (i in 1..rowCount) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val sohoCategoryLayout =
                    inflater.inflate(R.layout.view_soho_category, null) as LinearLayout
                sohoCategoryLayout.weightSum = virtualColumnCount.toFloat()

                val titleCol1: FrameLayout = sohoCategoryLayout.findViewById(R.id.fl_title_1)
                val titleCol2: FrameLayout = sohoCategoryLayout.findViewById(R.id.fl_title_2)
                val titleCol3: FrameLayout = sohoCategoryLayout.findViewById(R.id.fl_title_3)
                val titleCol4: FrameLayout = sohoCategoryLayout.findViewById(R.id.fl_title_4)
                val linearLayout = LinearLayout(context)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, 0, 0, resources.getDimensionPixelSize(R.dimen.soho_row_margin))
                linearLayout.layoutParams = layoutParams
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.weightSum = virtualColumnCount.toFloat()

                var currentCol = 1
                var itemsCount = 0
                // Categories fill this row until it holds the column count of items or the
                // categories run out (only the last row can be partly filled).
                while (itemsCount < virtualColumnCount && currentIndex < categories.size) {
                    val sohoCategory = categories[currentIndex]
                    val categoryItemCount = sohoCategory.items().size
                    // The items of this category that fit in what is left of the row
                    val rowItemCount = minOf(categoryItemCount - startIndex, virtualColumnCount - itemsCount)
                    val endIndex = startIndex + rowItemCount
                    itemsCount += rowItemCount
                    // When the category overflows the row, its other items continue on the next row
                    val overflowsRow = endIndex < categoryItemCount

                    // There are only four title slots. A fifth category in one row matches no
                    // branch and gets no title. A title spans the buttons of its category in this row.
                    when (currentCol) {
                        1 -> setupTitleLayout(sohoCategory, titleCol1, rowItemCount, true, itemsCount == virtualColumnCount)
                        2 -> setupTitleLayout(sohoCategory, titleCol2, rowItemCount, false, itemsCount == virtualColumnCount)
                        3 -> setupTitleLayout(sohoCategory, titleCol3, rowItemCount, false, itemsCount == virtualColumnCount)
                        // Column 4 is always the right edge of a tablet row, so its title never
                        // gets right padding.
                        4 -> setupTitleLayout(sohoCategory, titleCol4, rowItemCount, false, true)
                    }

                    for (currentItemIndex in startIndex until endIndex) {
                        val item = sohoCategory.items()[currentItemIndex] as SohoItem
                        val sohoButton = SohoStatsButton(context)
                        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                        lp.weight = 1f
                        // The outermost buttons get no outer margin, so they line up with the
                        // row's edges. Only the gaps between buttons use soho_button_padding.
                        lp.setMargins(
                            if (linearLayout.childCount == 0) 0 else resources.getDimensionPixelSize(R.dimen.soho_button_padding),
                            0,
                            if (linearLayout.childCount == virtualColumnCount - 1) 0 else resources.getDimensionPixelSize(R.dimen.soho_button_padding),
                            0
                        )
                        sohoButton.layoutParams = lp
                        sohoButton.setSohoItemViewData(item)
                        linearLayout.addView(sohoButton)
                    }
                    currentCol += 1
                    if (overflowsRow) {
                        // An overflowing category stays current, so the next row goes on with its
                        // remaining items.
                        startIndex = endIndex
                    } else {
                        startIndex = 0
                        currentIndex += 1
                    }
                }

                // The title strip goes first, then its button row.
                findViewById<LinearLayout>(R.id.sohoStatsContainer).addView(sohoCategoryLayout)
                findViewById<LinearLayout>(R.id.sohoStatsContainer).addView(linearLayout)
            }
        }
    }

    /**
     * Sums item counts across all categories. An empty list gives 0.
     */
    private fun List<SohoCategory>.getTotalItems(): Int {
        var totalItems = 0
        for (category in this) {
            totalItems += category.items().size
        }
        return totalItems
    }

    /**
     * Shows one title slot and sizes it by the number of its category's items in this row against
     * the row's weightSum. On a tablet, 3 items of a category in a row get weight 3 of 4 and span
     * three button widths.
     */
    private fun setupTitleLayout(
        sohoCategory: SohoCategory,
        frameLayout: FrameLayout,
        itemCount: Int,
        isFirst: Boolean,
        isLast: Boolean,
    ) {
        (frameLayout.getChildAt(0) as TextView).text = sohoCategory.title()
        frameLayout.visibility = View.VISIBLE
        val layoutParams = frameLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = itemCount.toFloat()

        // Only inner edges are padded, matching the margins of the buttons below.
        frameLayout.setPadding(
            if (isFirst) 0 else context.resources.getDimensionPixelSize(R.dimen.soho_button_padding),
            0,
            if (isLast) 0 else context.resources.getDimensionPixelSize(R.dimen.soho_button_padding),
            0
        )

        // Reassigning the params requests a layout, so the new weight takes effect.
        frameLayout.layoutParams = layoutParams
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the sohoConfig subscription so no updates reach a detached view.
        subscriptionManager.cancel()
    }

}
