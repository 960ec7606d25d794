/*
 * Holds a flat table of public static int fields and int arrays that other code reads by name.
 * There are no methods, so all behavior lies in how readers use the values. The scalar fields hold
 * small values from 0 to 73 and reuse them heavily, so two names with the same number cannot be
 * told apart by value. The arrays list much larger numbers, and several share long runs of values
 * or have identical contents. No field is final, so every field and every array element is shared
 * mutable state, seen by all code that loads the class.
 */
package app.res4;

/**
 * Declares no constructor, so the compiler supplies a public no-argument one and the class can
 * still be instantiated. Such an instance carries nothing, since every member is static. The first
 * read of any field triggers class initialization, which runs all the initializers below in
 * textual order before that read completes.
 */
public final class ResourceIds {
    /**
     * None of these fields is final, so none is a constant variable. javac does not copy their
     * values into the classes that use them, so every read fetches the current value at run time,
     * and an assignment from any class changes what all later readers see. For the same reason
     * none of them can be a switch case label or an annotation element value.
     */
    public static int resA0 = 3;
    /**
     * The fields ending in 1 mostly rise by one across the alphabet. rese1 through resz1 run from
     * 3 to 24, and resA1 picks up at 25 and climbs to resM1 at 37. resN1 then jumps to 39, so no
     * field in this run holds 38, and resO1 and resP1 follow at 40 and 41.
     */
    public static int resA1 = 25;
    /**
     * Continues the run of fields ending in 2 that starts at resd2 = 0 and rises by one through
     * resz2 = 22. So 23 here is the step after resz2, not after the neighbouring resA0 or resA1.
     */
    public static int resA2 = 23;
    /**
     * resA7, resG0, resX7, resI4 and resP8 all hold 9. The value alone does not identify which of
     * these fields a reader used.
     */
    public static int resA7 = 9;
    /**
     * resA8, resB8 and resC8 step by two (10, 12, 14), while resH8 through resZ8 count by one from
     * 1 to 19. As a result resA8 equals resQ8 at 10, resB8 equals resS8 at 12, and resC8 equals
     * resU8 at 14.
     */
    public static int resA8 = 10;
    /**
     * The fields ending in 9 form one long rising run. resa9 starts at 20 and resz9 reaches 45;
     * resA9 continues at 46 and climbs by one to resP9 at 61. resQ9 then jumps to 64, leaving 62
     * and 63 unused, and the run ends at resZ9 = 73, the largest scalar value in the class.
     */
    public static int resA9 = 46;
    public static int resB0 = 4;
    public static int resB1 = 26;
    /**
     * resB4 through resF4 hold 1 to 5. resG4 then skips to 7, so 6 is not taken in this stretch,
     * and resH4 through resJ4 continue at 8, 9 and 10.
     */
    public static int resB4 = 1;
    /**
     * Groups with the same ending restart at 0 more than once. resB5, resC5 and resD5 hold 0, 1
     * and 2; resF5 returns to 0; resK5 starts over again. So 0 appears under many unrelated names.
     */
    public static int resB5 = 0;
    public static int resB8 = 12;
    public static int resB9 = 47;
    public static int resC0 = 5;
    public static int resC1 = 27;
    public static int resC2 = 0;
    public static int resC4 = 2;
    public static int resC5 = 1;
    public static int resC8 = 14;
    public static int resC9 = 48;
    public static int resD0 = 6;
    public static int resD1 = 28;
    public static int resD2 = 1;
    public static int resD4 = 3;
    public static int resD5 = 2;
    /**
     * Among the fields ending in 6, resO6 through resX6 rise by one from 0 to 9. resZ6 restarts at
     * 0, and resa6 through resd6 continue that restart at 1 to 4.
     */
    public static int resD6 = 0;
    public static int resD9 = 49;
    public static int resE0 = 7;
    public static int resE1 = 29;
    public static int resE4 = 4;
    public static int resE8 = 0;
    public static int resE9 = 50;
    public static int resF0 = 8;
    public static int resF1 = 30;
    public static int resF4 = 5;
    public static int resF5 = 0;
    public static int resF9 = 51;
    /**
     * The single-letter uppercase fields resG through resZ run from 0 to 19. Checked letter by
     * letter, each equals the field with the same letter followed by 8: resG and resG8 are both 0,
     * resM and resM8 both 6, resZ and resZ8 both 19.
     */
    public static int resG = 0;
    public static int resG0 = 9;
    public static int resG1 = 31;
    public static int resG4 = 7;
    public static int resG5 = 1;
    public static int resG8 = 0;
    public static int resG9 = 52;
    public static int resH = 1;
    public static int resH0 = 10;
    public static int resH1 = 32;
    /**
     * The fields ending in 3 restart several times. resH3 through resJ3 hold 0 to 2, resM3 through
     * resQ3 hold 0 to 4, and resT3 through resZ3 hold 0 to 6.
     */
    public static int resH3 = 0;
    public static int resH4 = 8;
    public static int resH5 = 2;
    public static int resH6 = 0;
    public static int resH8 = 1;
    public static int resH9 = 53;
    public static int resI = 2;
    public static int resI0 = 11;
    public static int resI1 = 33;
    public static int resI3 = 1;
    public static int resI4 = 9;
    /**
     * Among the fields ending in 7, resK7 through resM7 hold 0 to 2. resO7 restarts at 0 and rises
     * by one to resZ7 at 11.
     */
    public static int resI7 = 0;
    public static int resI8 = 2;
    public static int resI9 = 54;
    public static int resJ = 3;
    public static int resJ0 = 12;
    public static int resJ1 = 34;
    public static int resJ3 = 2;
    public static int resJ4 = 10;
    public static int resJ8 = 3;
    public static int resJ9 = 55;
    public static int resK = 4;
    public static int resK0 = 13;
    public static int resK1 = 35;
    public static int resK5 = 0;
    public static int resK6 = 0;
    public static int resK7 = 0;
    public static int resK8 = 4;
    public static int resK9 = 56;
    public static int resL = 5;
    public static int resL0 = 14;
    public static int resL1 = 36;
    public static int resL4 = 0;
    public static int resL5 = 1;
    public static int resL7 = 1;
    public static int resL8 = 5;
    public static int resL9 = 57;
    public static int resM = 6;
    public static int resM0 = 15;
    public static int resM1 = 37;
    public static int resM3 = 0;
    public static int resM4 = 1;
    public static int resM5 = 2;
    public static int resM7 = 2;
    public static int resM8 = 6;
    public static int resM9 = 58;
    public static int resN = 7;
    public static int resN0 = 16;
    public static int resN1 = 39;
    public static int resN3 = 1;
    public static int resN4 = 2;
    public static int resN5 = 3;
    public static int resN8 = 7;
    public static int resN9 = 59;
    public static int resO = 8;
    public static int resO0 = 17;
    public static int resO1 = 40;
    public static int resO3 = 2;
    public static int resO4 = 3;
    public static int resO5 = 4;
    public static int resO6 = 0;
    public static int resO7 = 0;
    public static int resO8 = 8;
    public static int resO9 = 60;
    public static int resP = 9;
    public static int resP0 = 18;
    public static int resP1 = 41;
    public static int resP3 = 3;
    public static int resP4 = 4;
    public static int resP6 = 1;
    public static int resP7 = 1;
    public static int resP8 = 9;
    public static int resP9 = 61;
    public static int resQ = 10;
    public static int resQ0 = 19;
    public static int resQ3 = 4;
    public static int resQ4 = 5;
    public static int resQ6 = 2;
    public static int resQ7 = 2;
    public static int resQ8 = 10;
    public static int resQ9 = 64;
    public static int resR = 11;
    public static int resR0 = 20;
    /**
     * resR2 and resS2 hold 0 and 1. resU2 restarts at 0 and rises to resZ2 at 5, but resa2 drops
     * back to 1 instead of continuing at 6.
     */
    public static int resR2 = 0;
    public static int resR4 = 6;
    public static int resR6 = 3;
    public static int resR7 = 3;
    public static int resR8 = 11;
    public static int resR9 = 65;
    public static int resS = 12;
    public static int resS0 = 21;
    /**
     * resS1, resT1 and resU1 hold 0, 1 and 2. resW1 and resX1 restart at 0 and 1, and resZ1 is 0
     * again, so these fields are not part of the long rising run that ends at resP1.
     */
    public static int resS1 = 0;
    public static int resS2 = 1;
    public static int resS4 = 7;
    public static int resS6 = 4;
    public static int resS7 = 4;
    public static int resS8 = 12;
    public static int resS9 = 66;
    public static int resT = 13;
    /**
     * resA0 through resS0 rise by one from 3 to 21, but resT0 jumps to 23, so no field in that run
     * holds 22. resX0 = 3 and resZ0 = 0 break the pattern and repeat values already used.
     */
    public static int resT0 = 23;
    public static int resT1 = 1;
    public static int resT3 = 0;
    public static int resT4 = 8;
    public static int resT6 = 5;
    public static int resT7 = 5;
    public static int resT8 = 13;
    public static int resT9 = 67;
    public static int resU = 14;
    public static int resU1 = 2;
    public static int resU2 = 0;
    public static int resU3 = 1;
    public static int resU4 = 9;
    public static int resU6 = 6;
    public static int resU7 = 6;
    public static int resU8 = 14;
    public static int resU9 = 68;
    public static int resV = 15;
    public static int resV2 = 1;
    public static int resV3 = 2;
    public static int resV6 = 7;
    public static int resV7 = 7;
    public static int resV8 = 15;
    public static int resV9 = 69;
    public static int resW = 16;
    public static int resW1 = 0;
    public static int resW2 = 2;
    public static int resW3 = 3;
    public static int resW4 = 0;
    public static int resW6 = 8;
    public static int resW7 = 8;
    public static int resW8 = 16;
    public static int resW9 = 70;
    public static int resX = 17;
    /**
     * Holds 3, the same value as resA0, resk0 and resJ, although the surrounding X fields follow
     * other runs.
     */
    public static int resX0 = 3;
    public static int resX1 = 1;
    public static int resX2 = 3;
    public static int resX3 = 4;
    public static int resX4 = 1;
    public static int resX6 = 9;
    public static int resX7 = 9;
    public static int resX8 = 17;
    public static int resX9 = 71;
    public static int resY = 18;
    public static int resY2 = 4;
    public static int resY3 = 5;
    public static int resY4 = 2;
    public static int resY7 = 10;
    public static int resY8 = 18;
    public static int resY9 = 72;
    public static int resZ = 19;
    public static int resZ0 = 0;
    public static int resZ1 = 0;
    public static int resZ2 = 5;
    public static int resZ3 = 6;
    public static int resZ4 = 3;
    public static int resZ5 = 0;
    public static int resZ6 = 0;
    public static int resZ7 = 11;
    public static int resZ8 = 19;
    public static int resZ9 = 73;
    /**
     * resa0 through resg0 rise from 20 to 26 and line up with the uppercase run ending in 0. resa0
     * equals resR0 at 20 and resb0 equals resS0 at 21, resc0 takes the 22 that resT0 skipped, and
     * resd0 equals resT0 at 23.
     */
    public static int resa0 = 20;
    public static int resa2 = 1;
    /**
     * Holds 6, the same value as resZ3 just above it. The run of fields ending in 3 therefore
     * repeats a value where lowercase begins, then continues with resb3 = 7.
     */
    public static int resa3 = 6;
    public static int resa5 = 4;
    public static int resa6 = 1;
    public static int resa7 = 1;
    /**
     * resa8 through reso8 rise by one from 12 to 26, while resq8 through resz8 restart at 0 and
     * reach 9. So resa8 shares 12 with resB8 and resS8.
     */
    public static int resa8 = 12;
    public static int resa9 = 20;
    public static int resb0 = 21;
    public static int resb2 = 2;
    public static int resb3 = 7;
    public static int resb4 = 0;
    public static int resb5 = 5;
    public static int resb6 = 2;
    public static int resb7 = 2;
    public static int resb8 = 13;
    public static int resb9 = 21;
    /**
     * resba, resca and resda hold 0, 1 and 2. These values also belong to many other fields, so
     * they do not mark out these three names.
     */
    public static int resba = 0;
    public static int resc0 = 22;
    /**
     * resc1 and resd1 hold 0 and 1, but rese1 jumps to 3. The value 2 is skipped right where the
     * long rising run of fields ending in 1 begins.
     */
    public static int resc1 = 0;
    public static int resc3 = 8;
    public static int resc4 = 1;
    public static int resc5 = 6;
    public static int resc6 = 3;
    public static int resc7 = 3;
    public static int resc8 = 14;
    public static int resc9 = 22;
    public static int resca = 1;
    public static int resd0 = 23;
    public static int resd1 = 1;
    public static int resd2 = 0;
    public static int resd3 = 9;
    public static int resd4 = 2;
    public static int resd5 = 7;
    public static int resd6 = 4;
    public static int resd7 = 4;
    public static int resd8 = 15;
    public static int resd9 = 23;
    public static int resda = 2;
    public static int rese0 = 24;
    public static int rese1 = 3;
    public static int rese2 = 1;
    public static int rese3 = 10;
    public static int rese4 = 3;
    /**
     * resa5 through resd5 rise from 4 to 7, then rese5 jumps to 11 and resf5 follows at 12. Values
     * 8 to 10 are not taken in this stretch.
     */
    public static int rese5 = 11;
    public static int rese7 = 5;
    public static int rese8 = 16;
    public static int rese9 = 24;
    public static int resf0 = 25;
    public static int resf1 = 4;
    public static int resf2 = 2;
    public static int resf3 = 11;
    public static int resf4 = 4;
    public static int resf5 = 12;
    public static int resf6 = 0;
    public static int resf7 = 6;
    public static int resf8 = 17;
    public static int resf9 = 25;
    public static int resg0 = 26;
    public static int resg1 = 5;
    public static int resg2 = 3;
    public static int resg3 = 12;
    public static int resg4 = 5;
    public static int resg6 = 1;
    /**
     * resf7 holds 6, and resg7 jumps to 9, skipping 7 and 8. resh7 then continues at 10.
     */
    public static int resg7 = 9;
    public static int resg8 = 18;
    public static int resg9 = 26;
    public static int resh1 = 6;
    public static int resh2 = 4;
    /**
     * resg3 holds 12, and resh3 jumps to 15, skipping 13 and 14. resi3 then continues at 16.
     */
    public static int resh3 = 15;
    public static int resh4 = 6;
    public static int resh5 = 0;
    public static int resh6 = 2;
    public static int resh7 = 10;
    public static int resh8 = 19;
    public static int resh9 = 27;
    /**
     * After resg0 reached 26, resi0 through resq0 start over at 1 and rise to 9. They repeat
     * values held by resH through resP.
     */
    public static int resi0 = 1;
    public static int resi1 = 7;
    public static int resi2 = 5;
    public static int resi3 = 16;
    public static int resi4 = 7;
    public static int resi5 = 1;
    public static int resi6 = 3;
    public static int resi8 = 20;
    public static int resi9 = 28;
    public static int resj0 = 2;
    public static int resj1 = 8;
    public static int resj2 = 6;
    public static int resj4 = 8;
    public static int resj5 = 2;
    public static int resj6 = 4;
    public static int resj7 = 2;
    public static int resj8 = 21;
    public static int resj9 = 29;
    public static int resk0 = 3;
    public static int resk1 = 9;
    public static int resk2 = 7;
    public static int resk3 = 0;
    public static int resk4 = 9;
    public static int resk5 = 3;
    public static int resk6 = 5;
    public static int resk7 = 3;
    public static int resk8 = 22;
    public static int resk9 = 30;
    /**
     * The single-letter lowercase fields resl through rest run from 0 to 8. resw, resx and resy
     * start again at 0, so resl and resw hold the same value.
     */
    public static int resl = 0;
    public static int resl0 = 4;
    public static int resl1 = 10;
    public static int resl2 = 8;
    public static int resl4 = 10;
    public static int resl5 = 4;
    public static int resl6 = 6;
    public static int resl7 = 4;
    public static int resl8 = 23;
    public static int resl9 = 31;
    public static int resm = 1;
    public static int resm0 = 5;
    public static int resm1 = 11;
    public static int resm2 = 9;
    public static int resm4 = 11;
    /**
     * resl5 holds 4, and resm5 jumps to 6, skipping 5. resn5 through resq5 then continue up to 10.
     */
    public static int resm5 = 6;
    public static int resm6 = 7;
    public static int resm7 = 5;
    public static int resm8 = 24;
    public static int resm9 = 32;
    public static int resn = 2;
    public static int resn0 = 6;
    public static int resn1 = 12;
    public static int resn2 = 10;
    public static int resn4 = 12;
    public static int resn5 = 7;
    public static int resn6 = 8;
    public static int resn7 = 6;
    public static int resn8 = 25;
    public static int resn9 = 33;
    public static int reso = 3;
    public static int reso0 = 7;
    public static int reso1 = 13;
    public static int reso2 = 11;
    public static int reso4 = 13;
    public static int reso5 = 8;
    public static int reso6 = 9;
    public static int reso8 = 26;
    public static int reso9 = 34;
    public static int resp = 4;
    public static int resp0 = 8;
    public static int resp1 = 14;
    public static int resp2 = 12;
    public static int resp3 = 0;
    public static int resp4 = 14;
    public static int resp5 = 9;
    public static int resp6 = 10;
    public static int resp9 = 35;
    public static int resq = 5;
    public static int resq0 = 9;
    public static int resq1 = 15;
    public static int resq2 = 13;
    public static int resq3 = 1;
    public static int resq4 = 15;
    public static int resq5 = 10;
    public static int resq6 = 11;
    public static int resq8 = 0;
    public static int resq9 = 36;
    public static int resr = 6;
    public static int resr1 = 16;
    public static int resr2 = 14;
    public static int resr3 = 2;
    public static int resr4 = 16;
    public static int resr6 = 12;
    public static int resr7 = 0;
    public static int resr8 = 1;
    public static int resr9 = 37;
    public static int ress = 7;
    public static int ress1 = 17;
    public static int ress2 = 15;
    /**
     * resr4 holds 16, and ress4 jumps to 19, skipping 17 and 18. rest4 and resu4 continue at 20
     * and 21, and resw4 restarts at 0.
     */
    public static int ress4 = 19;
    public static int ress6 = 13;
    public static int ress7 = 1;
    public static int ress8 = 2;
    public static int ress9 = 38;
    public static int rest = 8;
    public static int rest0 = 0;
    public static int rest1 = 18;
    public static int rest2 = 16;
    public static int rest4 = 20;
    public static int rest6 = 14;
    public static int rest7 = 2;
    public static int rest8 = 3;
    public static int rest9 = 39;
    public static int resu0 = 1;
    public static int resu1 = 19;
    public static int resu2 = 17;
    public static int resu4 = 21;
    public static int resu5 = 0;
    public static int resu6 = 15;
    public static int resu7 = 3;
    public static int resu8 = 4;
    public static int resu9 = 40;
    public static int resv0 = 2;
    public static int resv1 = 20;
    public static int resv2 = 18;
    public static int resv5 = 1;
    public static int resv7 = 4;
    public static int resv8 = 5;
    public static int resv9 = 41;
    /**
     * resw, resx and resy hold 0, 1 and 2. The same three values also appear in resx0, resy0 and
     * resz0, which sit just below.
     */
    public static int resw = 0;
    public static int resw1 = 21;
    public static int resw2 = 19;
    public static int resw4 = 0;
    public static int resw7 = 5;
    public static int resw8 = 6;
    public static int resw9 = 42;
    public static int resx = 1;
    public static int resx0 = 0;
    public static int resx1 = 22;
    public static int resx2 = 20;
    public static int resx4 = 1;
    public static int resx5 = 0;
    public static int resx7 = 6;
    public static int resx8 = 7;
    public static int resx9 = 43;
    public static int resy = 2;
    public static int resy0 = 1;
    public static int resy1 = 23;
    public static int resy2 = 21;
    public static int resy4 = 2;
    public static int resy5 = 1;
    public static int resy7 = 7;
    public static int resy8 = 8;
    public static int resy9 = 44;
    public static int resz0 = 2;
    public static int resz1 = 24;
    public static int resz2 = 22;
    public static int resz4 = 3;
    public static int resz7 = 8;
    public static int resz8 = 9;
    public static int resz9 = 45;
    /**
     * Each array initializer creates a new array when the class initializes. The array references
     * are public and non-final and their elements are writable, so any code can swap an array or
     * overwrite an element, and every other reader of the field then sees the change. styleableA
     * holds 29 ascending values, with valid indexes 0 to 28. It shares 2130968677, 2130968684,
     * 2130969353, 2130970055 and 2130970222 with styleableE.
     */
    public static int[] styleableA = {2130968677, 2130968684, 2130968685, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969068, 2130969106, 2130969107, 2130969202, 2130969353, 2130969361, 2130969369, 2130969370, 2130969375, 2130969396, 2130969422, 2130969570, 2130969771, 2130969848, 2130969869, 2130969870, 2130970051, 2130970055, 2130970208, 2130970222};
    /**
     * Holds one value, which is also the first element of styleableF3, styleableL2 and
     * styleableW6. Those are separate arrays, so writing styleableB[0] leaves them unchanged.
     */
    public static int[] styleableB = {16842931};
    public static int[] styleableC = {16843071};
    /**
     * Empty but not null. Its length is 0, a loop over it runs no iterations, and reading index 0
     * throws ArrayIndexOutOfBoundsException. styleableZ is a second, separate empty array, so
     * styleableD == styleableZ is false while Arrays.equals returns true for the pair.
     */
    public static int[] styleableD = new int[0];
    public static int[] styleableE = {2130968677, 2130968684, 2130968927, 2130969353, 2130970055, 2130970222};
    public static int[] styleableF = {2130969240, 2130969403};
    public static int[] styleableG = {16842994, 2130968759, 2130968764, 2130969557, 2130969558, 2130969766, 2130969961, 2130969979};
    /**
     * Holds the same six values in the same order as styleableD7, yet the two are distinct arrays.
     * == compares false, Arrays.equals compares true, and a write to an element of one does not
     * show in the other.
     */
    public static int[] styleableH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 sits at index 1 here but at index 0 in styleableJ and styleableE7. Code that reads
     * a value by position must use the index that belongs to the specific array.
     */
    public static int[] styleableI = {16842960, 16843161};
    public static int[] styleableJ = {16843161, 16843849, 16843850, 16843851};
    public static int[] styleableK = {16842964, 16843919, 16844096, 2130969202, 2130969241, 2130969546, 2130969547, 2130969548, 2130970041};
    /**
     * Holds four ascending values in two adjacent pairs, 2130970029 to 2130970030 and 2130970035
     * to 2130970036.
     */
    public static int[] styleableU = {2130970029, 2130970030, 2130970035, 2130970036};
    public static int[] styleableV = {2130969541, 2130969542, 2130969543};
    public static int[] styleableZ = new int[0];
    public static int[] styleableA5 = {16843033, 2130970010, 2130970205, 2130970206};
    public static int[] styleableB5 = {16843074, 2130970196, 2130970197, 2130970198};
    public static int[] styleableC5 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] styleableD5 = {16842804, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130969120, 2130969121, 2130969122, 2130969123, 2130969125, 2130969126, 2130969127, 2130969128, 2130969206, 2130969278, 2130969315, 2130969325, 2130969455, 2130969550, 2130970107, 2130970163};
    /**
     * Opens with two values below 17000000 and then ascends through the larger values. From
     * 2130968583 to 2130968615 the entries rise by one, except that 2130968596 is left out. So
     * 2130968597 sits at index 15 rather than 16, and every later entry is shifted by one from a
     * plain count.
     */
    public static int[] styleableE5 = {16842839, 16842926, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968621, 2130968628, 2130968629, 2130968630, 2130968631, 2130968667, 2130968729, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968766, 2130968767, 2130968872, 2130968883, 2130968940, 2130968941, 2130968942, 2130968944, 2130968945, 2130968946, 2130968947, 2130968974, 2130968976, 2130968999, 2130969034, 2130969097, 2130969102, 2130969103, 2130969110, 2130969115, 2130969133, 2130969134, 2130969198, 2130969199, 2130969201, 2130969369, 2130969390, 2130969553, 2130969554, 2130969555, 2130969556, 2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969809, 2130969810, 2130969811, 2130969847, 2130969849, 2130969878, 2130969880, 2130969881, 2130969882, 2130969922, 2130969930, 2130969932, 2130969933, 2130969996, 2130969997, 2130970069, 2130970130, 2130970132, 2130970133, 2130970134, 2130970136, 2130970137, 2130970138, 2130970139, 2130970150, 2130970151, 2130970226, 2130970227, 2130970230, 2130970231, 2130970287, 2130970302, 2130970303, 2130970304, 2130970305, 2130970306, 2130970307, 2130970308, 2130970309, 2130970310, 2130970311};
    public static int[] styleableF5 = {2130968665, 2130968678, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130969372, 2130969373, 2130969454, 2130969658, 2130969663, 2130969781, 2130969783, 2130970285, 2130970286};
    public static int[] styleableH0 = {16843065, 2130969358, 2130969397, 2130969402, 2130969679, 2130969952, 2130969954, 2130970240, 2130970243, 2130970250};
    public static int[] styleableR0 = {2130968625, 2130968686, 2130969202, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969362, 2130969671, 2130969770, 2130969800, 2130969802, 2130969803, 2130969892};
    public static int[] styleableS0 = {16843072, 2130969008, 2130969416, 2130969938, 2130969946};
    /**
     * Shares its first five entries, from 16843039 through 2130968715, with styleableI7. At index
     * 5 they part ways: this array has 2130968716 and styleableI7 has 2130969037.
     */
    public static int[] styleableW0 = {16843039, 16843040, 16843840, 2130968686, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968724, 2130969335, 2130969596, 2130969597, 2130969598, 2130969800, 2130969802, 2130969803, 2130969807, 2130969938, 2130969946, 2130969951};
    public static int[] styleableU0 = {2130968641};
    public static int[] styleableV0 = {2130969876, 2130969949};
    /**
     * A field distinct from styleableW0, with different contents. From the run 2130969025 to
     * 2130969031 it holds only five values, lacking 2130969027 and 2130969030, while styleableY6b
     * holds all seven.
     */
    public static int[] styleableW0b = {16843071, 16843072, 2130968845, 2130968846, 2130968847, 2130968849, 2130968850, 2130968851, 2130969025, 2130969026, 2130969028, 2130969029, 2130969031};
    /**
     * Eleven consecutive values, so index i holds 2130968855 plus i. For example, index 10 gives
     * 2130968865.
     */
    public static int[] styleableY0 = {2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865};
    public static int[] styleableA1 = {16843016, 2130968869, 2130968870, 2130968871};
    public static int[] styleableB1 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968875, 2130968876, 2130968880, 2130968881, 2130968884, 2130968885, 2130968886, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968899, 2130968900, 2130968901, 2130968903, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130969220, 2130969359, 2130969377, 2130969382, 2130969899, 2130969938, 2130969946, 2130969957, 2130970153, 2130970170};
    public static int[] styleableQ1 = {2130968874, 2130968895, 2130968896, 2130968897, 2130969934, 2130969980, 2130969982};
    public static int[] styleableR1 = {2130969398, 2130969400, 2130969401};
    public static int[] styleableV1 = {2130968915, 2130968918};
    public static int[] styleableY1 = {2130968916, 2130969636, 2130969935};
    public static int[] styleableC2 = {2130968931, 2130968932, 2130968933, 2130969032, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969258, 2130969327, 2130969662, 2130969911, 2130969913, 2130970042, 2130970208, 2130970210, 2130970211, 2130970218, 2130970221, 2130970225};
    public static int[] styleableB2 = {2130969469, 2130969470};
    public static int[] styleableE2 = {16843173, 16843551, 16844359, 2130968642, 2130969450};
    public static int[] styleableF2 = {16843015, 2130968756, 2130968769, 2130968770};
    /**
     * styleableG2, styleableH2, styleableJ2 and styleableD3 overlap heavily but are not
     * interchangeable. G2 contains 2130969492 and 2130969515, which J2 lacks, while J2 adds
     * 16843189, 16843190, 2130969010 and 2130969094. So 2130969474 sits at index 55 here but at
     * index 59 in styleableJ2.
     */
    public static int[] styleableG2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968649, 2130968652, 2130968710, 2130968711, 2130968712, 2130968867, 2130969014, 2130969015, 2130969119, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969349, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969536, 2130969544, 2130969760, 2130969761, 2130969817, 2130969830, 2130969840, 2130969871, 2130969872, 2130969873, 2130970253, 2130970255, 2130970257, 2130970292};
    /**
     * Unlike styleableG2, it contains 16844091, 16844092 and 2130969537. It stops at 2130969544,
     * without the higher values that follow that entry in styleableG2.
     */
    public static int[] styleableH2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968710, 2130968711, 2130968712, 2130968867, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130969011, 2130969014, 2130969015, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969349, 2130969463, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969536, 2130969537, 2130969544};
    public static int[] styleableI2 = {2130969017, 2130969836};
    public static int[] styleableJ2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968649, 2130968652, 2130968710, 2130968711, 2130968712, 2130968867, 2130969010, 2130969014, 2130969015, 2130969094, 2130969119, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969349, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969516, 2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969536, 2130969544, 2130969760, 2130969761, 2130969817, 2130969830, 2130969840, 2130969873, 2130970021, 2130970255, 2130970257};
    public static int[] styleableK2 = {2130969449, 2130970040};
    public static int[] styleableL2 = {16842931, 2130969466, 2130969467, 2130969468, 2130969520, 2130969534, 2130969535};
    public static int[] styleableM2 = {2130968664, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969069, 2130969070, 2130969071, 2130969675};
    public static int[] styleableN2 = {2130968660, 2130968661, 2130968707, 2130968939, 2130969124, 2130969334, 2130969995, 2130970177};
    public static int[] styleableO2 = {2130969202};
    public static int[] styleableP2 = {2130968930, 2130969202, 2130969251, 2130969252, 2130969359, 2130969957, 2130969971};
    public static int[] styleableQ2 = {2130968713, 2130968714};
    public static int[] styleableT2 = {16842766, 2130968686, 2130968687, 2130968728, 2130969202, 2130969220, 2130969266, 2130969267, 2130969359, 2130969374, 2130969661, 2130969866, 2130969899, 2130969938, 2130969946, 2130969957, 2130970275};
    /**
     * Holds only 2130968713, which is also the first element of styleableQ2. The two arrays are
     * still separate objects.
     */
    public static int[] styleableJ3 = {2130968713};
    public static int[] styleableL3 = {2130969435, 2130969551};
    /**
     * Eight consecutive values, so index i holds 2130969316 plus i, up to 2130969323 at index 7.
     */
    public static int[] styleableM3 = {2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323};
    public static int[] styleableN3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969314, 2130969324, 2130969325, 2130969326, 2130970262};
    public static int[] styleableO3 = {16843017, 16843264, 2130969329};
    /**
     * styleableT3 holds the same values minus 16842960. So 16842961 is at index 2 here and at
     * index 1 in styleableT3.
     */
    public static int[] styleableS3 = {16842755, 16842960, 16842961};
    public static int[] styleableT3 = {16842755, 16842961};
    public static int[] styleableU3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] styleableV3 = {16843173, 16844052};
    public static int[] styleableW3 = {2130968644, 2130968725, 2130968749, 2130969033, 2130969056, 2130969391, 2130969392, 2130969393, 2130969394, 2130969797, 2130969901, 2130969902, 2130969906, 2130970294};
    public static int[] styleableX3 = {2130969596, 2130969597, 2130969598, 2130969800, 2130969802, 2130969803, 2130969805, 2130969807};
    public static int[] styleableY3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969060, 2130969333, 2130969760, 2130969762, 2130970253, 2130970255, 2130970257};
    /**
     * Matches styleableB3 in its first sixteen entries, from 16843551 through 2130970257, and both
     * are 21 long. After that, this array runs 2130970296 to 2130970300, while styleableB3 runs
     * 2130970295 to 2130970299.
     */
    public static int[] styleableZ3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969060, 2130969333, 2130969760, 2130969762, 2130970255, 2130970257, 2130970296, 2130970297, 2130970298, 2130970299, 2130970300};
    public static int[] styleableA3 = {2130969060, 2130969119, 2130969333, 2130969447, 2130969762, 2130969817, 2130969823, 2130969824, 2130969825, 2130969826, 2130969983, 2130970255};
    public static int[] styleableB3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969060, 2130969333, 2130969760, 2130969762, 2130970255, 2130970257, 2130970295, 2130970296, 2130970297, 2130970298, 2130970299};
    public static int[] styleableC3 = {2130969333, 2130969762, 2130969763, 2130969764, 2130969784, 2130969786, 2130969787, 2130970259, 2130970260, 2130970261, 2130970289, 2130970290, 2130970291};
    /**
     * Like styleableG2 it runs through 2130969474 to 2130969544, but it skips 2130969508. Every
     * value after 2130969507 therefore sits one index earlier than a plain count of that run would
     * give.
     */
    public static int[] styleableD3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968710, 2130968711, 2130968712, 2130968867, 2130969014, 2130969015, 2130969349, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969536, 2130969544, 2130969659, 2130969665, 2130969678, 2130969682};
    public static int[] styleableE3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969107, 2130969113, 2130969669, 2130969955};
    public static int[] styleableF3 = {16842931, 16842996, 16842997, 16843137};
    public static int[] styleableG3 = {2130969395, 2130969399, 2130970249};
    public static int[] styleableK3 = {16843436, 16843437};
    /**
     * A field distinct from styleableL3, sharing no values with it. It holds five ascending
     * values.
     */
    public static int[] styleableL3b = {2130968679, 2130968680, 2130968681, 2130968682, 2130968686};
    /**
     * Six consecutive values, so index i holds 2130969606 plus i.
     */
    public static int[] styleableR3 = {2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611};
    public static int[] styleableS3b = {16843296, 16843916, 2130969132, 2130969975, 2130969976, 2130969977, 2130969978};
    public static int[] styleableA4 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968686, 2130968687, 2130969043, 2130969202, 2130969375, 2130969378, 2130969379, 2130969380, 2130969383, 2130969384, 2130969899, 2130969938, 2130969946, 2130970043, 2130970044, 2130970223};
    public static int[] styleableV4 = {16842766, 2130968873, 2130969934, 2130969982};
    /**
     * Ends with 2130970319, which leaves 16513328 below Integer.MAX_VALUE. Adding that much or
     * more to this value in int arithmetic wraps to a negative number.
     */
    public static int[] styleableA4b = {16843277, 2130968686, 2130969075, 2130969076, 2130969077, 2130969078, 2130969777, 2130969879, 2130970317, 2130970318, 2130970319};
    public static int[] styleableK4 = {16843191, 16843192, 16843193, 16843194, 2130969414, 2130969428, 2130969429, 2130969436, 2130969437, 2130969443};
    public static int[] styleableV4b = {16843237, 2130968848, 2130968875, 2130968877, 2130968878, 2130968879, 2130968880, 2130969899, 2130969938, 2130969946, 2130970031, 2130970043, 2130970044};
    public static int[] styleableG5 = {16843015, 2130968756, 2130968758, 2130968762, 2130968763, 2130968769, 2130968866, 2130968882, 2130969225, 2130969232, 2130970278};
    public static int[] styleableR5 = {2130970032, 2130970034};
    public static int[] styleableS5 = {2130969108, 2130969111, 2130969112, 2130969114, 2130969456};
    /**
     * Both values also occur in styleableG5, at indexes 5 and 10. 2130970278 on its own also forms
     * styleableH7.
     */
    public static int[] styleableT5 = {2130968769, 2130970278};
    /**
     * The pair 2130969938, 2130969946 also ends styleableS0, styleableI7 and styleableQ7, and
     * appears inside several longer arrays.
     */
    public static int[] styleableW5 = {2130969938, 2130969946};
    public static int[] styleableZ5 = {2130970181, 2130970182, 2130970183, 2130970184, 2130970244, 2130970245, 2130970246};
    public static int[] styleableA5b = {16843958, 16844159, 2130969550};
    public static int[] styleableE5b = {16842804, 16844159, 2130969550};
    public static int[] styleableI5 = {2130968686, 2130968917, 2130969448};
    public static int[] styleableJ5 = {2130969571, 2130969573, 2130969770, 2130970052, 2130970209};
    public static int[] styleableP5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] styleableQ5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968596, 2130968616, 2130968618, 2130968643, 2130969018, 2130969383, 2130969384, 2130969782, 2130969953, 2130970233};
    public static int[] styleableR5b = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969865, 2130970045};
    /**
     * Six consecutive values, so index i holds 2130969714 plus i.
     */
    public static int[] styleableS5b = {2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719};
    public static int[] styleableT5b = {2130968649, 2130968652, 2130969119, 2130969759, 2130969761, 2130969817, 2130969871, 2130969872, 2130969873, 2130970255};
    public static int[] styleableU5 = {2130969785, 2130969788};
    public static int[] styleableV5 = {2130968657, 2130969057, 2130969463, 2130969720, 2130969760, 2130969958};
    public static int[] styleableW5b = {2130969079, 2130969464};
    public static int[] styleableX5 = {2130970104, 2130970105, 2130970106};
    public static int[] styleableY5 = {16843093, 16843097, 16843173, 2130969595, 2130969938};
    public static int[] styleableE6 = {2130968619, 2130968686, 2130969202, 2130969412, 2130969413, 2130969418, 2130969419, 2130969423, 2130969424, 2130969425, 2130969440, 2130969441, 2130969442, 2130969443, 2130969453, 2130969670};
    public static int[] styleableV6 = {2130969352, 2130969421, 2130969672, 2130969800, 2130969805, 2130969807, 2130969938, 2130969946};
    public static int[] styleableW6 = {16842931, 16842964, 16842973, 16843039, 2130968731, 2130969111, 2130969112, 2130969130, 2130969202, 2130969352, 2130969413, 2130969415, 2130969417, 2130969418, 2130969419, 2130969420, 2130969425, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969439, 2130969441, 2130969443, 2130969444, 2130969670, 2130969938, 2130969946, 2130970046, 2130970047, 2130970048, 2130970049, 2130970234};
    public static int[] styleableX6 = {2130968914, 2130970102};
    public static int[] styleableY6 = {2130968666, 2130969116, 2130969117, 2130969118, 2130969549, 2130969655, 2130969664, 2130969765, 2130969775, 2130969790, 2130969900, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008, 2130970235, 2130970236, 2130970237};
    public static int[] styleableZ6 = {16843126, 16843465, 2130969796};
    public static int[] styleableA6 = {2130970022};
    public static int[] styleableB6 = {16842972, 16843551, 2130969508, 2130969760, 2130970292};
    public static int[] styleableC6 = {2130969636};
    public static int[] styleableE6b = {2130969680, 2130970284};
    public static int[] styleableF6 = {2130969799, 2130969806};
    public static int[] styleableG6 = {16842948, 16842987, 16842993, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969465, 2130969898, 2130969994, 2130970011};
    public static int[] styleableI6 = {2130969406};
    public static int[] styleableJ6 = {2130968720};
    public static int[] styleableL6 = {16842804, 16843087, 16843088, 2130968686, 2130969080, 2130969083, 2130969202, 2130969328, 2130969360, 2130969770, 2130970043, 2130970044, 2130970207};
    public static int[] styleableM6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968650, 2130968651, 2130968668, 2130968676, 2130968686, 2130968920, 2130969007, 2130969082, 2130969336, 2130969352, 2130969360, 2130969385, 2130969462, 2130969874, 2130969875, 2130969919, 2130969920, 2130969921, 2130970050, 2130970059, 2130970277, 2130970293};
    /**
     * Ten values: 2130969038 to 2130969042 and then 2130969044 to 2130969048. 2130969043 is
     * skipped, so index 5 holds 2130969044.
     */
    public static int[] styleableN6 = {2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048};
    /**
     * A field distinct from styleableY6, with different contents. Its first seven entries are
     * consecutive, from 2130969025 to 2130969031.
     */
    public static int[] styleableY6b = {2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969938, 2130969946, 2130970043, 2130970044};
    public static int[] styleableI7 = {16843039, 16843040, 16843840, 2130968686, 2130968715, 2130969037, 2130969938, 2130969946};
    public static int[] styleableO7 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969350, 2130969351, 2130969451, 2130969452, 2130969681, 2130970178, 2130970179, 2130970180, 2130970185, 2130970186, 2130970187, 2130970191, 2130970192, 2130970193, 2130970194, 2130970195, 2130970199, 2130970200, 2130970201, 2130970240, 2130970241, 2130970242, 2130970247, 2130970248, 2130970249};
    public static int[] styleableP7 = {2130969985, 2130969986, 2130969987};
    public static int[] styleableQ7 = {16843039, 2130968617, 2130968653, 2130968683, 2130968686, 2130968687, 2130969202, 2130969656, 2130969938, 2130969946};
    public static int[] styleableB7 = {16842930, 16843126, 16843131, 16843362, 2130969848};
    public static int[] styleableC7 = {16842960, 2130969016};
    /**
     * Same contents as styleableH but a separate array object, so a write to one leaves the other
     * unchanged.
     */
    public static int[] styleableD7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleableE7 = {16843161};
    public static int[] styleableF7 = {2130969084};
    public static int[] styleableG7 = {16843044, 16843045, 16843074, 2130969960, 2130970003, 2130970065, 2130970066, 2130970070, 2130970188, 2130970189, 2130970190, 2130970239, 2130970251, 2130970252};
    public static int[] styleableH7 = {2130970278};
    public static int[] styleableJ7 = {16842754, 16842994, 16843087};
    /**
     * Rises by one from 2130970073 to 2130970094 at index 21, then skips 2130970095 and
     * 2130970098. The last entry, 2130970101, sits at index 26 of 27.
     */
    public static int[] styleableN7 = {2130970073, 2130970074, 2130970075, 2130970076, 2130970077, 2130970078, 2130970079, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094, 2130970096, 2130970097, 2130970099, 2130970100, 2130970101};
    public static int[] styleableP8 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969315, 2130969325, 2130970107, 2130970163};
    public static int[] styleableD8 = {2130970158};
    public static int[] styleableF8 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969058, 2130969059, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969233, 2130969234, 2130969242, 2130969354, 2130969355, 2130969356, 2130969357, 2130969365, 2130969366, 2130969367, 2130969368, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969833, 2130969834, 2130969835, 2130969862, 2130969863, 2130969864, 2130969938, 2130969946, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970056, 2130970057, 2130970058};
    public static int[] styleableAa = {16842804, 2130969218, 2130969219};
    public static int[] styleableEa = {16842927, 16843072, 2130968757, 2130968928, 2130968929, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969570, 2130969572, 2130969657, 2130969670, 2130969768, 2130969769, 2130969848, 2130970051, 2130970053, 2130970054, 2130970208, 2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217, 2130970219, 2130970220};
    public static int[] styleableFa = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968686, 2130969956};
    /**
     * Matches styleableY3 from that array's index 1 onward for eleven entries, so styleableGa[0]
     * equals styleableY3[1]. It then ends with 2130970253 instead of continuing with 2130969060.
     */
    public static int[] styleableGa = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970253};
    public static int[] styleableHa = {16842960, 2130968674, 2130969012, 2130969013, 2130969136, 2130969464, 2130969757, 2130969817, 2130970012, 2130970254, 2130970256};
    public static int[] styleableIa = {2130969016, 2130969888, 2130969889, 2130969890, 2130969891};
    public static int[] styleableJa = {16842752, 16842970, 2130969801, 2130969804, 2130970176};
    public static int[] styleableKa = {16842964, 2130968686, 2130968687};
    /**
     * Holds one value, which is also the first element of styleableG2, styleableH2, styleableJ2,
     * styleableD3 and styleableG6.
     */
    public static int[] styleableLa = {16842948};
    /**
     * Three ascending values, with valid indexes 0 to 2. 16842994 also opens styleableG and
     * appears in styleableJ7.
     */
    public static int[] styleableMa = {16842960, 16842994, 16842995};
}
