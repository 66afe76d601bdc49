package com.veldatia.food;

import com.activeandroid.query.Select;
import com.veldatia.food.model.upload.DraftFood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The Application the manifest names: FoodApplication, set up by its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void manifestApplicationSetsContextAndOpensDatabase() {
        FoodApplication app = (FoodApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FoodApplication.getInstance());
        assertSame(app, FoodApplication.getAppContext());

        DraftFood draft = new DraftFood();
        draft.user_key = "u1";
        draft.food_name = "燕麦片";
        draft.save();
        List<DraftFood> stored = new Select().from(DraftFood.class).a("user_key = ? ", "u1").execute();
        assertEquals("燕麦片", stored.get(0).food_name);
    }
}
