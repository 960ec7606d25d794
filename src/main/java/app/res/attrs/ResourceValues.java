/*
 * Publishes paired integer fields: each letter has an id field, and A through Z and AAlt through
 * GAlt also have a value field. Every field is public static and not final, so any code can
 * reassign it, and none is a compile-time constant usable as a switch case label.
 */
package app.res.attrs;

public final class ResourceValues {

    /**
     * The id series A to Z runs upward by one from 2132018977 to 2132019003, with the single skip
     * noted at idU.
     */
    public static int idA = 2132018977;

    /**
     * The value series starts at 2132019004, one past idZ, and climbs by one with no skip to
     * valueZ at 2132019029.
     */
    public static int valueA = 2132019004;

    public static int idB = 2132018978;

    public static int valueB = 2132019005;

    public static int idC = 2132018979;

    public static int valueC = 2132019006;

    public static int idD = 2132018980;

    public static int valueD = 2132019007;

    public static int idE = 2132018981;

    public static int valueE = 2132019008;

    public static int idF = 2132018982;

    public static int valueF = 2132019009;

    public static int idG = 2132018983;

    public static int valueG = 2132019010;

    public static int idH = 2132018984;

    public static int valueH = 2132019011;

    public static int idI = 2132018985;

    public static int valueI = 2132019012;

    public static int idJ = 2132018986;

    public static int valueJ = 2132019013;

    public static int idK = 2132018987;

    public static int valueK = 2132019014;

    public static int idL = 2132018988;

    public static int valueL = 2132019015;

    public static int idM = 2132018989;

    public static int valueM = 2132019016;

    public static int idN = 2132018990;

    public static int valueN = 2132019017;

    public static int idO = 2132018991;

    public static int valueO = 2132019018;

    public static int idP = 2132018992;

    public static int valueP = 2132019019;

    public static int idQ = 2132018993;

    public static int valueQ = 2132019020;

    public static int idR = 2132018994;

    public static int valueR = 2132019021;

    public static int idS = 2132018995;

    public static int valueS = 2132019022;

    public static int idT = 2132018996;

    public static int valueT = 2132019023;

    /**
     * Jumps from idT's 2132018996 to 2132018998, so no field here holds 2132018997.
     */
    public static int idU = 2132018998;

    public static int valueU = 2132019024;

    public static int idV = 2132018999;

    public static int valueV = 2132019025;

    public static int idW = 2132019000;

    public static int valueW = 2132019026;

    public static int idX = 2132019001;

    public static int valueX = 2132019027;

    public static int idY = 2132019002;

    public static int valueY = 2132019028;

    public static int idZ = 2132019003;

    public static int valueZ = 2132019029;

    /**
     * The Alt ids begin at 2132019030, one past valueZ, and the Alt values begin at 2132019057,
     * one past idZAlt.
     */
    public static int idAAlt = 2132019030;

    /**
     * valueAAlt through valueGAlt run from 2132019057 to 2132019063, in step with idAAlt through
     * idGAlt.
     */
    public static int valueAAlt = 2132019057;

    public static int idBAlt = 2132019031;

    public static int valueBAlt = 2132019058;

    public static int idCAlt = 2132019032;

    public static int valueCAlt = 2132019059;

    public static int idDAlt = 2132019033;

    public static int valueDAlt = 2132019060;

    public static int idEAlt = 2132019034;

    public static int valueEAlt = 2132019061;

    public static int idFAlt = 2132019035;

    public static int valueFAlt = 2132019062;

    public static int idGAlt = 2132019036;

    public static int valueGAlt = 2132019063;

    /**
     * From HAlt on, only id fields exist, with no valueHAlt through valueZAlt declared, so code
     * indexing by letter must not expect a value partner.
     */
    public static int idHAlt = 2132019037;

    public static int idIAlt = 2132019038;

    public static int idJAlt = 2132019039;

    public static int idKAlt = 2132019040;

    public static int idLAlt = 2132019041;

    public static int idMAlt = 2132019042;

    public static int idNAlt = 2132019043;

    public static int idOAlt = 2132019044;

    public static int idPAlt = 2132019045;

    public static int idQAlt = 2132019046;

    public static int idRAlt = 2132019047;

    public static int idSAlt = 2132019048;

    public static int idTAlt = 2132019049;

    public static int idUAlt = 2132019050;

    public static int idVAlt = 2132019051;

    public static int idWAlt = 2132019052;

    /**
     * Skips 2132019053 after idWAlt's 2132019052.
     */
    public static int idXAlt = 2132019054;

    public static int idYAlt = 2132019055;

    public static int idZAlt = 2132019056;
}
