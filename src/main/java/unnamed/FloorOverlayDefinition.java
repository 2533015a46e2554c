package unnamed;

import com.fenrobex.js5.util.Js5ConfigType;

import net.runelite.rs.api.RSFloorOverlayDefinition;

/**
 * Floor overlay colours and textures decoded from config data, with HSL values derived from the
 * RGB colours.
 */
public class FloorOverlayDefinition extends Definition implements RSFloorOverlayDefinition {
    public static NodeCache cache;
    public int primaryRgb = 0;
    public int id;
    public int texture = -1;
    public boolean hideUnderlay = true;
    public int secondaryRgb = -1;
    public int hue;
    public int saturation;
    public int lightness;
    public int secondaryHue;
    public int secondarySaturation;
    public int secondaryLightness;

    /**
     * Loads the {@link FloorOverlayDefinition} for a given id.
     *
     * @param id The overlay id.
     * @return The {@link FloorOverlayDefinition} for the given id.
     */
    public static FloorOverlayDefinition load(int id) {
        FloorOverlayDefinition overlayType = (FloorOverlayDefinition) cache.get(id);
        // Definitions are built once per id and then served from the 64-entry cache until evicted.
        if (overlayType == null) {
            byte[] data = Archives.configs.getConfig(Js5ConfigType.OVERLAY, id);
            overlayType = new FloorOverlayDefinition();
            if (data != null) {
                overlayType.decode(new Buffer(data));
            }

            // The HSL fields hold the primary colour afterwards, because the secondary colour is
            // converted first and copied out.
            overlayType.computeHsl(); // Computes the saturation, hue and lightness of the overlay.
            overlayType.id = id;
            cache.put(overlayType, id);
        }

        return overlayType;
    }

    /**
     * Converts the RGB values we received in the {@link FloorOverlayDefinition} to the hue/saturation/lightness format.
     * <p>
     * The RGB values in the cache use 24 bits, the 8 leftmost bits represent the red colour, the 8 middle bits represent the green colour, and the final 8 bits represent the blue colour.
     * <p>
     * When we convert the RGB to HSL, the hue represents the actual colour (red, orange, yellow, etc). Saturation represents the amount of colouring, while lightness represents luminosity / brightness.
     *
     * @see #rgbToHsl(int)
     */
    public void computeHsl() {
        // A secondary colour of -1 means none was set, and its HSL fields stay zero.
        if (secondaryRgb != -1) {
            this.rgbToHsl(secondaryRgb);
            secondaryHue = hue;
            secondarySaturation = saturation;
            secondaryLightness = lightness;
        }

        this.rgbToHsl(primaryRgb);
    }

    public void decode(Buffer buffer) {
        for (; ; ) {
            int opcode = buffer.readUnsignedByte();
            if (opcode == 0) {
                break;
            }
            this.decodeOpcode(buffer, opcode);
        }
    }

    /**
     * Processes opcodes and sets the values to the corresponding {@link FloorOverlayDefinition} attribute.
     *
     * @param buffer The bytebuffer containing the overlay data.
     * @param opcode The opcode that defines which data we're reading.
     */
    void decodeOpcode(Buffer buffer, int opcode) {
        if (opcode == 1) {
            // Colours are read as big smarts, so values above the short range are allowed.
            primaryRgb = buffer.readBigSmart();
        } else if (opcode == 2) {
            texture = buffer.readUnsignedByte();
        } else if (opcode == 5) {
            // Opcode 5 carries no data; its presence alone turns hideUnderlay off.
            hideUnderlay = false;
        } else if (opcode == 7) {
            secondaryRgb = buffer.readBigSmart();
        }
    }

    /**
     * Converts a rgb hex value to a hsl value.
     *
     * @param rgb The rgb hex value.
     * @see #computeHsl()
     */
    void rgbToHsl(int rgb) {
        // Dividing by 256 rather than 255 keeps each channel below 1.0, so pure white gives
        // lightness 255 after scaling.
        double r = (rgb >> 16 & 255) / 256.0D;
        double g = (rgb >> 8 & 255) / 256.0D;
        double b = (rgb & 255) / 256.0D;
        double min = r;
        if (g < r) {
            min = g;
        }

        if (b < min) {
            min = b;
        }

        double max = r;
        if (g > r) {
            max = g;
        }

        if (b > max) {
            max = b;
        }

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        /*
         Lightness is the sum of the largest and smallest Red, Green, Blue (RGB) color components, divided by two.
         Light colors have a higher Lightness value than Dark colors
        */
        double lightness = (min + max) / 2.0D;
        if (min != max) {
            if (lightness < 0.5D) {
                saturationFraction = (max - min) / (max + min);
            }
            if (lightness >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }
            if (r == max) {
                // The red-sector hue can be negative, for example magenta gives -1/6 and a
                // negative integer hue, which is not wrapped or clamped.
                hueFraction = (g - b) / (max - min);
            } else if (max == g) {
                hueFraction = 2.0D + (b - r) / (max - min);
            } else if (b == max) {
                hueFraction = (r - g) / (max - min) + 4.0D;
            }
        }

        hueFraction /= 6.0D;
        hue = (int) (hueFraction * 256.0D);
        saturation = (int) (saturationFraction * 256.0D);
        this.lightness = (int) (lightness * 256.0D);
        // Only saturation and lightness are clamped to 0..255; hue is left as computed.
        if (saturation < 0) {
            saturation = 0;
        } else if (saturation > 255) {
            saturation = 255;
        }

        if (this.lightness < 0) {
            this.lightness = 0;
        } else if (this.lightness > 255) {
            this.lightness = 255;
        }
    }

    public int getPrimaryRgb() {
        return primaryRgb;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getTexture() {
        return texture;
    }

    public boolean isHideUnderlay() {
        return hideUnderlay;
    }

    public int getSecondaryRgb() {
        return secondaryRgb;
    }

    public int getHue() {
        return hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getLightness() {
        return lightness;
    }

    public int getSecondaryHue() {
        return secondaryHue;
    }

    public int getSecondarySaturation() {
        return secondarySaturation;
    }

    public int getSecondaryLightness() {
        return secondaryLightness;
    }

    public void setPrimaryRgb(int primaryRgb) {
        this.primaryRgb = primaryRgb;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public void setHideUnderlay(boolean hideUnderlay) {
        this.hideUnderlay = hideUnderlay;
    }

    public void setSecondaryRgb(int secondaryRgb) {
        this.secondaryRgb = secondaryRgb;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public void setLightness(int lightness) {
        this.lightness = lightness;
    }

    public void setSecondaryHue(int secondaryHue) {
        this.secondaryHue = secondaryHue;
    }

    public void setSecondarySaturation(int secondarySaturation) {
        this.secondarySaturation = secondarySaturation;
    }

    public void setSecondaryLightness(int secondaryLightness) {
        this.secondaryLightness = secondaryLightness;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FloorOverlayDefinition)) {
            return false;
        } else {
            final FloorOverlayDefinition other = (FloorOverlayDefinition) o;
            // canEqual lets subclasses refuse equality with a plain overlay, keeping equals
            // symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getPrimaryRgb() != other.getPrimaryRgb()) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.getTexture() != other.getTexture()) {
                return false;
            } else if (this.isHideUnderlay() != other.isHideUnderlay()) {
                return false;
            } else if (this.getSecondaryRgb() != other.getSecondaryRgb()) {
                return false;
            } else if (this.getHue() != other.getHue()) {
                return false;
            } else if (this.getSaturation() != other.getSaturation()) {
                return false;
            } else if (this.getLightness() != other.getLightness()) {
                return false;
            } else if (this.getSecondaryHue() != other.getSecondaryHue()) {
                return false;
            } else if (this.getSecondarySaturation() != other.getSecondarySaturation()) {
                return false;
            } else {
                return this.getSecondaryLightness() == other.getSecondaryLightness();
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FloorOverlayDefinition;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getPrimaryRgb();
        result = result * PRIME + this.getId();
        result = result * PRIME + this.getTexture();
        result = result * PRIME + (this.isHideUnderlay() ? 79 : 97);
        result = result * PRIME + this.getSecondaryRgb();
        result = result * PRIME + this.getHue();
        result = result * PRIME + this.getSaturation();
        result = result * PRIME + this.getLightness();
        result = result * PRIME + this.getSecondaryHue();
        result = result * PRIME + this.getSecondarySaturation();
        result = result * PRIME + this.getSecondaryLightness();
        return result;
    }

    @Override
    public String toString() {
        return "FloorOverlayDefinition(primaryRgb=" + this.getPrimaryRgb() + ", id=" + this.getId() + ", texture=" + this.getTexture() + ", hideUnderlay=" + this.isHideUnderlay() + ", secondaryRgb=" + this.getSecondaryRgb() + ", hue=" + this.getHue() + ", saturation=" + this.getSaturation() + ", lightness=" + this.getLightness() + ", secondaryHue=" + this.getSecondaryHue() + ", secondarySaturation=" + this.getSecondarySaturation() + ", secondaryLightness=" + this.getSecondaryLightness() + ")";
    }

    static {
        cache = new NodeCache(64);
    }
}
