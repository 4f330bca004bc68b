/*
 * Checks that Unicode_Converter turns Devlys-encoded text into Devanagari Unicode, with the matras
 * and reph in Unicode order, and leaves text already in Unicode, Latin letters and digits
 * unchanged.
 */
package brinoria.hindi.gk.quiz;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UnicodeConverterTest {

    private final Unicode_Converter converter = new Unicode_Converter();

    @Test
    public void devlysTextBecomesUnicodeWithItsMatrasAndRephInPlace() {
        assertEquals("भारत", converter.convert("Hkkjr"));
        assertEquals("हिन्दी", converter.convert("fgUnh"));
        assertEquals("स्थिति", converter.convert("fLFkfr"));
        assertEquals("कार्य", converter.convert("dk;Z"));
        assertEquals("प्रश्न का उत्तर।", converter.convert("iz'u dk mÙkjA"));
        assertEquals("कौशल", converter.convert("dkS'ky"));
    }

    @Test
    public void unicodeTextPassesThrough() {
        assertEquals("भारत (India) - 2024", converter.convert("भारत (India) - 2024"));
    }
}
