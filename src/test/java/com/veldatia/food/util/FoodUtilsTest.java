/*
 * Checks the FoodUtils formatting of energy, units, numbers and meal names against the user's
 * energy-unit preference. It also checks that the DateFormatUtils and FileUtils helpers return
 * instead of throwing or hanging on bad input.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;

import java.io.File;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The formatting rules the food, search and diary screens show values with.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodUtilsTest {
    @Test
    public void energyAndUnitFollowTheUsersEnergyUnit() {
        // Without a stored preference, energy stays in kilocalories and rounds to a whole number:
        // 99.6 gives 100, and an empty string gives 0.
        assertEquals("100", FoodUtils.formatEnergy("99.6", true));
        assertEquals("千卡/100克", FoodUtils.formatUnit("100", false, true));
        assertEquals("0", FoodUtils.formatEnergy("", true));

        // kcal_unit false switches to kilojoules; commit writes synchronously, so the next reads
        // see it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("kcal_unit", false).commit();
        // 100 kcal times about 4.18 gives 418 kJ. The unit's second argument picks 毫升 over 克, and
        // a false third argument keeps 千卡 regardless of the preference.
        assertEquals("418", FoodUtils.formatEnergy("100", true));
        assertEquals("千焦/100毫升", FoodUtils.formatUnit("100", true, true));
        assertEquals("100", FoodUtils.formatKcal("100"));
        assertEquals("千卡/250毫升", FoodUtils.formatUnit("250", true, false));
    }

    @Test
    public void unparseableDatesGiveNullAndAFolderUnderAFileIsNotMade() throws Exception {
        assertNull(DateFormatUtils.convert("2016/05/01", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
        assertNull(DateFormatUtils.formatIso("2016/05/01", "yyyy.MM.dd"));
        assertNull(DateFormatUtils.addMonths("2016年05月", 1));

        File file = File.createTempFile("food", ".txt");
        // Runs in a daemon thread joined for at most 5 seconds. A call that keeps retrying then
        // fails the assertion instead of hanging the run, and the leftover thread does not keep
        // the JVM alive.
        Thread make = new Thread(() -> FileUtils.createDirectories(new File(file, "a/b")));
        make.setDaemon(true);
        make.start();
        make.join(5000);
        assertFalse("still trying to make the folder", make.isAlive());
    }

    @Test
    public void numbersAndMealNames() {
        // 2.5 rounds up to 3; nutrients keep one decimal, and text that is not a number becomes
        // 0.0.
        assertEquals("3", FoodUtils.formatNumber("2.5", true));
        assertEquals("12.3", FoodUtils.formatNutrient("12.34"));
        assertEquals("0.0", FoodUtils.formatNutrient("无"));

        Context context = RuntimeEnvironment.getApplication();
        StringBuilder names = new StringBuilder();
        for (int type : new int[]{1, 2, 3, 6, 7, 8, 4}) {
            names.append(FoodUtils.getTimeTypeName(context, type)).append(',');
        }
        // Types 1, 2, 3, 6, 7 and 8 name the three meals and three snacks, while type 4 gives an
        // empty name. That leaves the two trailing commas.
        assertEquals("早餐,午餐,晚餐,上午加餐,下午加餐,晚上加餐,,", names.toString());
    }
}
