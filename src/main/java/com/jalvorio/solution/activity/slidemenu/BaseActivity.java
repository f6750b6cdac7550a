/*
 * Base for screens with a sliding left menu: onCreate drops the title bar, sets the menu layout
 * behind the content, places a LeftMenuModule fragment in it, and sets the menu's shadow, offset,
 * fade and touch mode. Subclasses supply their own content and can use toggleButtonListener to
 * open or close the menu.
 */
package com.jalvorio.solution.activity.slidemenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.jalvorio.solution.activity.delegates.SlideMenuDelegate;
import com.jalvorio.solution.activity.modules.LeftMenuModule;
import com.branorex.main.R;

public abstract class BaseActivity extends SlidingFragmentActivity implements SlideMenuDelegate {

	protected LeftMenuModule mLeftMenuModule;

	protected Fragment attachedModule;
	protected FragmentManager mFragmentManager ;
	protected ImageView  toggleButton ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The no-title request must come before any content is added to the window, so it precedes
	    // super.onCreate and setBehindContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);	
	    super.onCreate(savedInstanceState);
	    setBehindContentView(R.layout.nut_home1);
	    this.mFragmentManager = getSupportFragmentManager();
	      
	    // On recreation the fragment manager has already restored the menu fragment, so adding
	    // another would duplicate it; the existing one is looked up instead.
	    if (savedInstanceState == null) {	      
	    	this.mLeftMenuModule = new LeftMenuModule();
	        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
	        t.replace(R.id.fragmentController_1, mLeftMenuModule);
	        t.commit();
	    } else {
	        this.mLeftMenuModule = (LeftMenuModule)this.getSupportFragmentManager().findFragmentById(R.id.fragmentController_1);
	    }

		// customize the SlidingMenu 

	    SlidingMenu sm = getSlidingMenu();
	   
	    sm.setShadowWidthRes(R.dimen.shadow_width);
	    sm.setShadowDrawable(R.drawable.shadow);
	    // The offset is how much of the content stays visible beside the open menu.
	    sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	    // Fade degree runs from 0 to 1; 0.35 gives the menu a partial fade as it slides in.
	    sm.setFadeDegree(0.35f);
	    // Full-screen touch mode lets a swipe anywhere on the content open the menu.
	    sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	
	protected View.OnClickListener toggleButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// toggle() opens the menu when it is closed and closes it when it is open.
			toggle();
		}
	};
	
	
}
