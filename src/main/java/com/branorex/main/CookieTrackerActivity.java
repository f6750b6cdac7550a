/*
 * Shows six cookie images for the current day, lets the user switch each between full and empty,
 * shows how many cookies are left, and saves the choices when the tick button is pressed. onCreate
 * inflates the layout, wires the listeners, opens the database handler, fixes the date key and
 * then calls getImageModel. getImageModel loads that date's record into a twelve-slot boolean
 * array and draws it. Taps flip one slot and redraw one image, and both paths recount through
 * getTotalSelectedImage. The tick handler turns the array back into twelve "0"/"1" strings and
 * updates or inserts the record for that date.
 */
package com.branorex.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bariapp.database.DatabaseHandler;
import com.branorex.objModel.NT_WaterBean;
import com.branorex.util.AppConstants;
import com.branorex.util.AppUtility;

public class CookieTrackerActivity extends BaseActivity
{

    /**
     * The six tappable images, drawn in order from flags 0 to 5 of mImgStatusArray: W1 shows flag
     * 0 and W6 shows flag 5.
     */
    private ImageView imgViewW1;
    private ImageView imgViewW2;
    private ImageView imgViewW3;
    private ImageView imgViewW4;
    private ImageView imgViewW5;
    private ImageView imgViewW6;

    private TextView txtViewCookieNum;
    private Button btnViewTick;
    private Button btnViewCookieEqivalent;

    /**
     * Decoded once in onCreate and shared by all six image views, so redrawing a slot only changes
     * which of the two bitmaps it points to.
     */
    private Bitmap bitmapEmptyCookie;
    private Bitmap bitmapFullCookie;

    /**
     * One flag per stored field KEY_w0 to KEY_w11 of the day's record, true where that field is
     * "1". Only indexes 0 to 5 have an image, so 6 to 11 keep whatever was loaded and are saved
     * back unchanged, yet they still count toward the total.
     */
    private boolean[] mImgStatusArray;

    /**
     * Created in onCreate after the listeners are set; the handlers read it only on a click, which
     * comes after onCreate has returned.
     */
    private DatabaseHandler mDataHandler;

    /**
     * Passed to AppUtility.getCurrentDate; no shown code changes it from 0.
     */
    private int currentDateCounter = 0;

    /**
     * Key of the record that is read and written: element 1 of the array getCurrentDate returns,
     * set in onCreate before getImageModel runs.
     */
    private String mCurrentDate = "";

    private LinearLayout ll_Base;

    private RelativeLayout rl_Work;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The base container comes from the inherited content view. The tracker layout is inflated
        // without a parent and appended to it, so every later lookup goes through ll_Base.
        ll_Base = (LinearLayout) findViewById(R.id.baseLinearLayout);
        rl_Work = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.cookie_tracker, null);
        ll_Base.addView(rl_Work);

        bitmapEmptyCookie = BitmapFactory.decodeResource(getResources(),
                R.drawable.home_cookie_empty);
        bitmapFullCookie = BitmapFactory.decodeResource(getResources(),
                R.drawable.home_cookie_full);

        // All false until getImageModel replaces it with a fresh array holding the loaded flags.
        mImgStatusArray = new boolean[12];

        imgViewW1 = (ImageView) ll_Base.findViewById(R.id.nut_trak_water_img1);
        imgViewW2 = (ImageView) ll_Base.findViewById(R.id.nut_trak_water_img2);
        imgViewW3 = (ImageView) ll_Base.findViewById(R.id.nut_trak_water_img3);
        imgViewW4 = (ImageView) ll_Base.findViewById(R.id.nut_trak_water_img4);
        imgViewW5 = (ImageView) ll_Base.findViewById(R.id.nut_trak_water_img5);
        imgViewW6 = (ImageView) ll_Base.findViewById(R.id.nut_trak_water_img6);
        btnViewTick = (Button) ll_Base.findViewById(R.id.nut_trak_waterTick);
        txtViewCookieNum = (TextView) ll_Base.findViewById(R.id.cookie_remain_number);
        btnViewCookieEqivalent = (Button) ll_Base.findViewById(R.id.cookie_equivalent);

        // Each click handler passes a 1-based position; toggleCookie subtracts one to index the array.
        imgViewW1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                toggleCookie(1);
            }
        });

        imgViewW2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                toggleCookie(2);
            }
        });

        imgViewW3.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                toggleCookie(3);
            }
        });

        imgViewW4.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                toggleCookie(4);
            }
        });

        imgViewW5.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                toggleCookie(5);
            }
        });

        imgViewW6.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                toggleCookie(6);
            }
        });

        btnViewTick.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Looked up again on every tap only to choose between update and insert and to
                // keep the existing record's item ID; its stored flag values are not used.
                NT_WaterBean waterObj = mDataHandler
                        .getCookieObj(mCurrentDate);

                // Each of the twelve fields starts as "0" and becomes "1" only if its flag is set,
                // so the saved record mirrors the whole array.
                String KEY_w0 = "0";
                String KEY_w1 = "0";
                String KEY_w2 = "0";
                String KEY_w3 = "0";
                String KEY_w4 = "0";
                String KEY_w5 = "0";
                String KEY_w6 = "0";
                String KEY_w7 = "0";
                String KEY_w8 = "0";
                String KEY_w9 = "0";
                String KEY_w10 = "0";
                String KEY_w11 = "0";

                if (mImgStatusArray[0])
                {
                    KEY_w0 = "1";
                }
                if (mImgStatusArray[1])
                {
                    KEY_w1 = "1";
                }
                if (mImgStatusArray[2])
                {
                    KEY_w2 = "1";
                }
                if (mImgStatusArray[3])
                {
                    KEY_w3 = "1";
                }
                if (mImgStatusArray[4])
                {
                    KEY_w4 = "1";
                }
                if (mImgStatusArray[5])
                {
                    KEY_w5 = "1";
                }
                if (mImgStatusArray[6])
                {
                    KEY_w6 = "1";
                }
                if (mImgStatusArray[7])
                {
                    KEY_w7 = "1";
                }
                if (mImgStatusArray[8])
                {
                    KEY_w8 = "1";
                }
                if (mImgStatusArray[9])
                {
                    KEY_w9 = "1";
                }
                if (mImgStatusArray[10])
                {
                    KEY_w10 = "1";
                }
                if (mImgStatusArray[11])
                {
                    KEY_w11 = "1";
                }
                // A record already stored for this date is overwritten under its own item ID;
                // otherwise a new one is added with an empty ID string.
                if (waterObj != null)
                {
                    NT_WaterBean waterObj1 = new NT_WaterBean(
                            waterObj.getKEY_itemID(), KEY_w0, KEY_w1, KEY_w2,
                            KEY_w3, KEY_w4, KEY_w5, KEY_w6, KEY_w7, KEY_w8,
                            KEY_w9, KEY_w10, KEY_w11, mCurrentDate);

                    mDataHandler.updateCookieTable(waterObj1);

                }
                else
                {
                    NT_WaterBean waterObj1 = new NT_WaterBean("", KEY_w0,
                            KEY_w1, KEY_w2, KEY_w3, KEY_w4, KEY_w5, KEY_w6,
                            KEY_w7, KEY_w8, KEY_w9, KEY_w10, KEY_w11,
                            mCurrentDate);

                    mDataHandler.addcookie(waterObj1);
                }

                // Shown after either the update or the insert.
                Toast.makeText(CookieTrackerActivity.this,
                        "Meal has been logged successfully.", Toast.LENGTH_SHORT).show();

            }
        });

        btnViewCookieEqivalent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without connectivity only a dialog appears; with it, the web view activity
                // starts with the page address passed under the "B_KEY_URL" extra.
                if (AppUtility
                        .isConnectivityAvailable(CookieTrackerActivity.this)) {
                    Intent intent;
                    String URlStr = "http://clinicapp.example/apps/image_bg/index.html";
                    intent = new Intent(CookieTrackerActivity.this,
                            BariWebViewActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("B_KEY_URL", URlStr);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    AppUtility
                            .showDoalogPopUp(
                                    CookieTrackerActivity.this,
                                    "The application requires working internet connection.");
                }

            }
        });



        // Must exist before getImageModel, which reads through it.
        mDataHandler = new DatabaseHandler(this);

        // Taken before getImageModel, so the load and every later save use the same date key.
        mCurrentDate = AppUtility
                .getCurrentDate(currentDateCounter)[1];

        // Loads and draws the saved state, which also sets the remaining-count text.
        getImageModel();

    }

    /**
     * Rebuilds mImgStatusArray from the stored record for mCurrentDate and redraws it. A field
     * holding "1" in any letter case sets its flag, and any other value leaves it false. With no
     * record all flags stay false, so the same drawing loop shows six empty cookies and the full
     * count. Any exception, such as a null field reaching equalsIgnoreCase, is logged and ends the
     * method, leaving the later flags false and the images as they were.
     */
    private void getImageModel()
    {
        try
        {
            // A fresh all-false array means flags from an earlier load never carry over.
            mImgStatusArray = new boolean[12];
            NT_WaterBean waterObj = mDataHandler
                    .getCookieObj(mCurrentDate);

            if (waterObj != null)
            {
                String KEY_w0 = waterObj.getKEY_w0();
                String KEY_w1 = waterObj.getKEY_w1();
                String KEY_w2 = waterObj.getKEY_w2();
                String KEY_w3 = waterObj.getKEY_w3();

                String KEY_w4 = waterObj.getKEY_w4();
                String KEY_w5 = waterObj.getKEY_w5();
                String KEY_w6 = waterObj.getKEY_w6();
                String KEY_w7 = waterObj.getKEY_w7();
                String KEY_w8 = waterObj.getKEY_w8();
                String KEY_w9 = waterObj.getKEY_w9();
                String KEY_w10 = waterObj.getKEY_w10();
                String KEY_w11 = waterObj.getKEY_w11();

                if (KEY_w0.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[0] = true;
                }
                if (KEY_w1.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[1] = true;
                }
                if (KEY_w2.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[2] = true;
                }
                if (KEY_w3.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[3] = true;
                }
                if (KEY_w4.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[4] = true;
                }
                if (KEY_w5.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[5] = true;
                }
                if (KEY_w6.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[6] = true;
                }
                if (KEY_w7.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[7] = true;
                }
                if (KEY_w8.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[8] = true;
                }
                if (KEY_w9.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[9] = true;
                }
                if (KEY_w10.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[10] = true;
                }
                if (KEY_w11.equalsIgnoreCase("1"))
                {
                    mImgStatusArray[11] = true;
                }

                // showCookie receives 0 to 11 but draws only for 1 to 6, which cover slots 0 to 5.
                // Each call also recounts, so the count text is final after the last call.
                for (int i = 0; i < mImgStatusArray.length; i++)
                {
                    showCookie(i);
                }

            }
            else
            {

                // Same drawing loop as above, run on the all-false array.
                for (int i = 0; i < mImgStatusArray.length; i++)
                {
                    showCookie(i);
                }

            }

        }
        catch (Exception e)
        {
            Log.e("", e.toString());
        }
    }

    /**
     * Handles a tap on image i, where i runs from 1 to 6: it flips flag i-1, swaps that image to
     * the bitmap for the new state, then recounts. A value from 7 to 12 would flip a flag with no
     * redraw, and any value outside 1 to 12 throws ArrayIndexOutOfBoundsException. The change
     * stays in memory only until the tick button saves it.
     */
    protected void toggleCookie(int i)
    {
        mImgStatusArray[i - 1] = !mImgStatusArray[i - 1];

        if (i == 1)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW1.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW1.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 2)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW2.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW2.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 3)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW3.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW3.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 4)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW4.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW4.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 5)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW5.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW5.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 6)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW6.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW6.setImageBitmap(bitmapEmptyCookie);
            }
        }

        getTotalSelectedImage(mImgStatusArray);
    }

    /**
     * Redraws image i from flag i-1 without changing the flag, then recounts; any i outside 1 to 6
     * only recounts.
     */
    protected void showCookie(int i)
    {
        if (i == 1)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW1.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW1.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 2)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW2.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW2.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 3)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW3.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW3.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 4)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW4.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW4.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 5)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW5.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW5.setImageBitmap(bitmapEmptyCookie);
            }
        }
        else if (i == 6)
        {
            if (mImgStatusArray[i - 1])
            {
                imgViewW6.setImageBitmap(bitmapFullCookie);
            }
            else
            {
                imgViewW6.setImageBitmap(bitmapEmptyCookie);
            }
        }

        getTotalSelectedImage(mImgStatusArray);
    }

    /**
     * Counts true flags across all twelve slots, not just the six shown. Example: a record with
     * KEY_w0, KEY_w1 and KEY_w8 set to "1" gives 3, though only two images look full.
     */
    private void getTotalSelectedImage(boolean[] imgStatusArray)
    {
        int totalSelectedCookie = 0;
        for (int i = 0; i < imgStatusArray.length; i++)
        {
            if (imgStatusArray[i])
            {
                totalSelectedCookie++;
            }
        }

        Log.d("Total Selected Cookie ", "" + totalSelectedCookie);

        updateTotalCookieText(totalSelectedCookie);
    }

    private void updateTotalCookieText(int totalSelectedCookie)
    {
        // Subtraction is evaluated before the string concatenation, so the text is the numeric
        // difference followed by " Cookies". With 3 flags set it reads TODAY_COOKIE_COUNT minus 3.
        // Nothing clamps the result, so more flags than the constant give a negative number.
        txtViewCookieNum.setText(AppConstants.TODAY_COOKIE_COUNT
                - totalSelectedCookie + " Cookies");

    }

}
