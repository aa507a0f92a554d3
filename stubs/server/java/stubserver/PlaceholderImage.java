/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Placeholder art for the catalogue's pictures (/files/img/&lt;name&gt;.png: adverts, icons, …):
 * a generated PNG of one solid circle on a light ground, its colour taken from the name, so each
 * picture shows something and different pictures look different.
 */
final class PlaceholderImage {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 160;
    private static final int GROUND = 0xF2F2F2;

    private PlaceholderImage() {
    }

    /** The PNG for this file name. */
    static byte[] png(String name) {
        int colour = colour(name);
        int cx = WIDTH / 2;
        int cy = HEIGHT / 2;
        int r = HEIGHT * 3 / 8;
        byte[] raw = new byte[HEIGHT * (1 + WIDTH * 3)];
        int at = 0;
        for (int y = 0; y < HEIGHT; y++) {
            raw[at++] = 0; // filter: none
            for (int x = 0; x < WIDTH; x++) {
                int dx = x - cx;
                int dy = y - cy;
                int rgb = dx * dx + dy * dy <= r * r ? colour : GROUND;
                raw[at++] = (byte) (rgb >> 16);
                raw[at++] = (byte) (rgb >> 8);
                raw[at++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, WIDTH);
        putInt(header, 4, HEIGHT);
        header[8] = 8; // bits per channel
        header[9] = 2; // RGB
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", deflate(raw));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A saturated colour whose hue comes from the name. */
    private static int colour(String name) {
        float hue = Math.floorMod(name.hashCode(), 360) / 60f;
        int sector = (int) hue;
        float f = hue - sector;
        int v = 220;
        int p = 90;
        int q = (int) (v - (v - p) * f);
        int t = (int) (p + (v - p) * f);
        int[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        int[] c = rgb[sector % 6];
        return (c[0] << 16) | (c[1] << 8) | c[2];
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum, 0, 4);
    }

    private static void putInt(byte[] to, int at, int value) {
        to[at] = (byte) (value >>> 24);
        to[at + 1] = (byte) (value >>> 16);
        to[at + 2] = (byte) (value >>> 8);
        to[at + 3] = (byte) value;
    }
}
