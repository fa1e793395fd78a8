package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** Part of the backend stand-in: draws a captcha's digits as a PNG with a 5x7 dot font, no fonts needed. */
final class Captcha {

    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};
    private static final int SCALE = 4;

    private Captcha() {
    }

    static byte[] png(String code) {
        BufferedImage image = new BufferedImage((code.length() * 6 + 1) * SCALE, 9 * SCALE, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            for (int dot = 0; dot < glyph.length(); dot++) {
                if (glyph.charAt(dot) != '1') continue;
                int left = (1 + i * 6 + dot % 5) * SCALE, top = (1 + dot / 5) * SCALE;
                for (int dx = 0; dx < SCALE; dx++) {
                    for (int dy = 0; dy < SCALE; dy++) {
                        image.setRGB(left + dx, top + dy, 0x1A237E);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
