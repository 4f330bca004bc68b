package brinoria.hindi.gk.quiz;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UnicodeConverterTest {

    private final Unicode_Converter converter = new Unicode_Converter();

    @Test
    public void devlysTextBecomesUnicodeWithItsMatrasAndRephInPlace() {
        assertEquals("भारत", converter.covert("Hkkjr"));
        assertEquals("हिन्दी", converter.covert("fgUnh"));
        assertEquals("स्थिति", converter.covert("fLFkfr"));
        assertEquals("कार्य", converter.covert("dk;Z"));
        assertEquals("प्रश्न का उत्तर।", converter.covert("iz'u dk mÙkjA"));
        assertEquals("कौशल", converter.covert("dkS'ky"));
    }

    @Test
    public void unicodeTextPassesThrough() {
        assertEquals("भारत (India) - 2024", converter.covert("भारत (India) - 2024"));
    }
}
