/*
 * Checks CountryAdapter on the list from Countries.getCountries: with an empty argument position 0
 * shows the placeholder and the countries follow from position 1, and with a country given that
 * country takes position 0 instead.
 */
package com.syvodex.mysn;

import android.widget.Spinner;
import android.widget.TextView;

import com.syvodex.mysn.Notifications.CountryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CountryAdapterTest extends AppTest {

    private static String row(Spinner spinner, int position) {
        // Builds the drop-down row with no recycled view, the way a spinner's popup first creates
        // it.
        return ((TextView) spinner.getAdapter().getDropDownView(position, null, spinner)).getText().toString();
    }

    @Test
    public void showsThePlaceholderOrTheGivenCountryFirstThenTheCountries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new CountryAdapter(activity, Countries.getCountries("")));
        assertEquals("Select a country", ((TextView) spinner.getAdapter().getView(0, null, spinner)).getText().toString());
        assertEquals("Afghanistan", row(spinner, 1));
        assertEquals("Zimbabwe", row(spinner, spinner.getCount() - 1));

        spinner.setAdapter(new CountryAdapter(activity, Countries.getCountries("Kenya")));
        assertEquals("Kenya", row(spinner, 0));
        assertEquals("Afghanistan", row(spinner, 1));
    }
}
