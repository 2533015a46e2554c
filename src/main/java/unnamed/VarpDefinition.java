/*
 * Loads var-player configs by id through a 64-entry NodeCache, decoding the config bytes on a
 * cache miss and caching the result. When no bytes exist the definition keeps type 0 and is still
 * cached, so later loads reuse it. Decoding reads opcodes until a zero byte; opcode 5 sets type
 * from an unsigned short. clear empties the cache so each id is decoded again on its next load.
 */
package unnamed;

import com.fenrobex.js5.util.Js5ConfigType;

import net.runelite.rs.api.RSVarpDefinition;

public final class VarpDefinition extends Definition implements RSVarpDefinition {
    static NodeCache cache;
    public int type;

    public VarpDefinition()
    {
        type = 0;
    }

    public static VarpDefinition load(int definitionId) {
        VarpDefinition definition = (VarpDefinition)cache.get(definitionId);
        if (definition == null) {
            byte[] encoded = Archives.configs.getConfig(Js5ConfigType.VARPLAYER, definitionId);
            definition = new VarpDefinition();
            if (encoded != null) {
                definition.decode(new Buffer(encoded));
            }

            cache.put(definition, definitionId);
        }

        return definition;
    }

    void decode(Buffer buffer) {
        while(true) {
            int opcode = buffer.readUnsignedByte();
            if (opcode == 0) {
                break;
            }

            this.decodeOpcode(buffer, opcode);
        }

    }

    void decodeOpcode(Buffer buffer, int opcode) {
        if (opcode == 5) {
            type = buffer.readUnsignedShort();
        }

    }

    public int getType()
    {
        return type;
    }

    public static void clear() {
        cache.clear();
    }

    static {
        cache = new NodeCache(64);
    }
}
