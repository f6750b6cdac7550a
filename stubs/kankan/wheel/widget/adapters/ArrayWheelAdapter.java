package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the wheel widget library's array adapter: one TextView per item of an array.
 */
public class ArrayWheelAdapter<T> {

	private final Context mContext;
	private final T[] mItems;
	private int mTextSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	public int getItemsCount() {
		return mItems.length;
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 8, 0, 8);
	}

	/** The view showing item index, reusing cachedView when it is a TextView. */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(mContext);
		// An index outside the array throws here, whereas the library returns null.
		view.setText(String.valueOf(mItems[index]));
		configureTextView(view);
		return view;
	}
}
