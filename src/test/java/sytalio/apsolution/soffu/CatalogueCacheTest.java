/*
 * Checks that a list of justAddedMessages, written as Gson JSON under "AllDataList" in the
 * "AllValues" preferences, reads back with its fields intact, here the movie name and industry.
 */
package sytalio.apsolution.soffu;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;

@RunWith(RobolectricTestRunner.class)
public class CatalogueCacheTest {

    @Test
    public void catalogueCacheSurvivesTheAllValuesPreferences() {
        List<justAddedMessages> list = new ArrayList<>();
        list.add(new justAddedMessages("1", "Action", "1", "h", "v", "Alpha", "7.5", "video", "html",
                "Bollywood", "FALSE", "FALSE", "FALSE", "FALSE", "dh", "dv"));
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // value for the getString below.
        preferences.edit().putString("AllDataList", new Gson().toJson(list)).apply();

        // The TypeToken keeps the element type. Without it Gson would return map elements, and
        // getMovieName would fail with a ClassCastException.
        Type type = new TypeToken<List<justAddedMessages>>() {}.getType();
        List<justAddedMessages> back = new Gson().fromJson(preferences.getString("AllDataList", null), type);
        assertEquals("Alpha", back.get(0).getMovieName());
        assertEquals("Bollywood", back.get(0).getIndustry());
    }
}
