package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Stand-in for the wheel widget library's picker: a scrolling column of the adapter's items; a tap
 * picks an item, which is then highlighted and is the current item.
 */
public class WheelView extends ScrollView {

	private static final int HIGHLIGHT = Color.LTGRAY;

	private final LinearLayout mItemsLayout;
	private int mCurrentItem = 0;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mItemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mItemsLayout.removeAllViews();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			final int index = i;
			View item = adapter.getItem(i, null, mItemsLayout);
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			mItemsLayout.addView(item);
		}
		setCurrentItem(0);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * No range check here: any index is stored and highlights no row, whereas the library ignores
	 * out-of-range indexes on a non-cyclic wheel.
	 */
	public void setCurrentItem(int index) {
		mCurrentItem = index;
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			mItemsLayout.getChildAt(i).setBackgroundColor(i == index ? HIGHLIGHT : Color.TRANSPARENT);
		}
	}
}
