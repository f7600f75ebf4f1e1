// Stand-in for the code's string-hiding codec: decodes nothing (hidden strings stay hidden).
package core;

public class CharCodec {
    public static char[] decode(long key, char[] source) {
        return new char[0];
    }
}
