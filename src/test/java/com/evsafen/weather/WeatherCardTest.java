/*
 * Drives MainActivity through AppHost helpers and checks the weather card: place, temperature,
 * rain chance, icon resource, date shape and tip. The tests start with no fix, with a fixed
 * location that is then changed twice through JieWeatherSelectorActivity (a tapped row, then
 * backActivity), and with a GPS fix sent after launch. Robolectric launches no started activity,
 * so the selector is built from the recorded intent and MainActivity is moved through pause, stop,
 * restart and resume by hand.
 */
package com.evsafen.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.taichungmetro.AppHost;
import com.evsafen.taichungmetro.activity.MainActivity;
import com.evsafen.ui.R;
import com.evsafen.weather.activity.JieWeatherSelectorActivity;
import com.evsafen.weather.vo.JieWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest {

    /**
     * Passing null for both coordinates means no location fix, and the first test shows that case
     * falls back to 臺北市.
     */
    private static ActivityController<MainActivity> start(Double lat, Double lng) {
        return AppHost.startMain(lat, lng);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Place, temperature (min + half the span, rounded), rain chance, icon, date and tip of the card. */
    private static void assertCard(Activity activity, String city, String temperature, String rain, int icon, String tip) {
        assertEquals(city, text(activity, R.id.locationTextView));
        assertEquals(temperature, text(activity, R.id.temperatureTextView));
        assertEquals(rain, text(activity, R.id.rainTextView));
        // Robolectric's shadow records which resource the drawable was created from, so the icon
        // is compared by resource id rather than by pixels.
        assertEquals(icon, shadowOf(((ImageView) activity.findViewById(R.id.weatherImageView)).getDrawable()).getCreatedFromResId());
        // Only the shape is checked (a four-digit year, then month and day, then a space), since
        // the date follows the clock.
        assertTrue(text(activity, R.id.dateTextView).matches("\\d{4}/\\d{2}/\\d{2} .+"));
        assertEquals(tip, text(activity, R.id.weatherTipsTextView));
    }

    @Test
    public void showsTaipeiWithoutFix() {
        MainActivity activity = start(null, null).get();
        // Traced: 27℃-34℃ gives 27 + 7/2 = 30.5, shown as 31℃; 25-33 gives 29 and 27-32 gives
        // 29.5, shown as 30.
        assertCard(activity, "臺北市", "31℃", "30%", R.drawable.ic_weather_rain, "多雲午後短暫雷陣雨 27℃-34℃ 舒適至悶熱");
    }

    @Test
    public void showsLocatedCityAndTheCityChosenInTheSelector() {
        ActivityController<MainActivity> main = start(24.1619, 120.6468);
        assertCard(main.get(), "臺中市", "29℃", "10%", R.drawable.ic_weather_cloud_sun, "晴時多雲 25℃-33℃ 舒適");

        main.get().findViewById(R.id.locationLayout).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(JieWeatherSelectorActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping main mimics the selector covering it, so the later restart and
        // resume run the return path that reloads the card.
        main.pause().stop();
        JieWeatherSelectorActivity selector = Robolectric.buildActivity(JieWeatherSelectorActivity.class, intent).setup().get();
        // Lets the selector fill its list before the row is searched for by its text.
        AppHost.settle(500);
        // The label found by text is climbed from up to the RecyclerView's direct child, the item
        // view, which is the view that gets clicked.
        View row = AppHost.findText(selector.getWindow().getDecorView(), "高雄市");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertTrue(selector.isFinishing());

        main.restart().start().resume();
        AppHost.settle(2000);
        assertCard(main.get(), "高雄市", "30℃", "0%", R.drawable.ic_weather_sunny, "晴天 27℃-32℃ 悶熱");

        main.get().findViewById(R.id.locationLayout).performClick(); // the selector again, left through backActivity
        intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        JieWeather taichung = new JieWeather();
        taichung.city = "臺中市";
        // backActivity is called with a JieWeather whose only set field is the city.
        Robolectric.buildActivity(JieWeatherSelectorActivity.class, intent).setup().get().backActivity(MainActivity.class, taichung);
        main.restart().start().resume(); // CLEAR_TOP | SINGLE_TOP brings this instance forward
        AppHost.settle(2000);
        assertCard(main.get(), "臺中市", "29℃", "10%", R.drawable.ic_weather_cloud_sun, "晴時多雲 25℃-33℃ 舒適");
    }

    @Test
    public void showsCityOfAGpsUpdateThatComesBeforeTheForecast() {
        AppHost.startWebServer();
        AppHost.provideLocation(null, null);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle(1000);
        AppHost.answerPermissionRequest(main.get());
        // no fix is known yet, so the forecast is loading for the default city when GPS reports one
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(24.1619);
        location.setLongitude(120.6468);
        // simulateLocation hands the fix to listeners registered with the shadow manager, as a
        // real GPS update would arrive.
        shadowOf(manager).simulateLocation(location);
        AppHost.settle(3000);
        // The card ends on 臺中市, so a fix that arrives mid-load replaces the default city's
        // forecast.
        assertCard(main.get(), "臺中市", "29℃", "10%", R.drawable.ic_weather_cloud_sun, "晴時多雲 25℃-33℃ 舒適");
    }
}
