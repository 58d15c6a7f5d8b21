package com.jk.jkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jk.jkbd.ui.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    @Test
    public void firstLaunchShowsTheFirstGuidePage() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Host.waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.next) != null);

        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.isShown());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.img).getVisibility());
    }
}
