/*
 * Checks that the fixed numbers held in IdRes, LayoutRes and StringResourceIds resolve in the
 * packaged resources: ids and layouts by entry name, strings by their text.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.ellenia.grid.infra.IdRes;
import com.ellenia.grid.infra.LayoutRes;
import com.ellenia.grid.infra.StringResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

/** The numbers that the code holds name the packaged resources. */
@RunWith(AppRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ResourceIdsTest {

    @Test
    public void numericTablesMatchThePackagedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("widget_gridbutton_text", res.getResourceEntryName(IdRes.widget_gridbutton_text));
        assertEquals("sidebar_menuitem", res.getResourceEntryName(LayoutRes.sidebar_menuitem));
        // Strings are compared by value, so the held number and R.string.DIC_CONTINUE must resolve
        // to the same text.
        assertEquals(res.getString(R.string.DIC_CONTINUE), res.getString(StringResourceIds.DIC_CONTINUE));
    }
}
