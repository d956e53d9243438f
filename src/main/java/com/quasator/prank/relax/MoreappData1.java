/*
 * Entry list read by promtapp1 and the Back-key exit prompt, holding the same three entries in the
 * same order as MoreappData. The first entry whose package is not installed is chosen; if all are
 * installed, the exit prompt finishes the activity at once.
 */
package com.quasator.prank.relax;

public class MoreappData1 {

    public static More[] mores = new More[] {
            new More.Builder()


                    .setName("Scary Screen")
                    .setImgRes(R.drawable.scaryscreen)
                    .setDis("Scary screen prank scare your friends and family on Halloween, Now link and download it?")
                    .setUri("com.halloweenprank.prank.scaryscreen")
                    .create(),

            new More.Builder()


                    .setName("Broken Screen Prank")
                    .setImgRes(R.drawable.broken)
                    .setDis("Funny broken screen prank app, Now link and download it? ")
                    .setUri("com.quasator.prank.free")
                    .create(),

            new More.Builder()


                    .setName("weapon Simulator")
                    .setImgRes(R.drawable.weaponsimulator)
                    .setDis("Realistic weapon simulator collection, including lightsaber、guns and sword,  Now link and download it?")
                    .setUri("com.weapon.ultimate2015.free")
                    .create(),
    };
}
