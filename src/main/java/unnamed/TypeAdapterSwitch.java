/*
 * Converts one value per call with a two-argument function whose kind byte, fixed at construction,
 * picks one of twenty-nine numbered cases or the default. Most cases cast the receiver to er3 and
 * turn the value into a plain field, a list, or an array built by n9.f. Nested fields are passed
 * through fs3.a with a matching fs3 saver and the same scope. Case 0 calls pc2.n, case 2 returns a
 * count plus one, and case 3 updates a map held by its hr3 argument instead of converting a single
 * value. Cases 20, 22 and 23 return Boolean.FALSE for particular marker values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Saver lambdas for text-related values, selected by kind.
public final class TypeAdapterSwitch implements te1 {
    /**
     * Any value above 28, or a negative one, falls to the default case, which expects a y52.
     */
    public final byte kind;

    public TypeAdapterSwitch(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver, Object value) {
        byte kind = this.kind;
        Object result = null;
        // This loop counter starts at 0 and is used only by cases 12 and 25.
        int index = 0;

        switch (kind) {
            case 0:
                return ((pc2) receiver).n((Integer) value);

            case 1: {
                er3 scope = (er3) receiver;
                // The scope is cast but unused; the Float comes from calling d() on the gi3's
                // field a.
                return (Float) ((gi3) value).a.d();
            }

            case 2: {
                int count = (Integer) receiver;
                eg0 element = (eg0) value;
                // The element is ignored, so each call adds exactly one; for example 4 gives 5.
                return count + 1;
            }

            case 3: {
                er3 scope = (er3) receiver;
                hr3 registry = (hr3) value;
                // Every occupied entry of registry.l is written into this map before it is
                // returned.
                Map saved = registry.i;
                cv2 holders = registry.l;
                Object[] keys = holders.b;
                Object[] values = holders.c;
                long[] metadata = holders.a;
                // Walk the occupied slots of the map's metadata groups.
                int lastGroup = metadata.length - 2;
                if (lastGroup >= 0) {
                    int group = 0;
                    while (true) {
                        long word = metadata[group];
                        // The constant equals 0x8080808080808080L. The test is false only when
                        // every byte of the word has its high bit set and its low bit clear, and
                        // such words are skipped whole.
                        if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                            // For any group before lastGroup this gives 8 slots. For lastGroup
                            // itself, ~0 >>> 31 is 1, so only 7 slots are scanned, and the break
                            // below then ends the walk.
                            int slots = 8 - (~(group - lastGroup) >>> 31);
                            for (int slot = 0; slot < slots; slot++) {
                                // A low byte below 128 has its high bit clear, which marks an
                                // occupied slot. The word shifts right by 8 after each slot, so
                                // every byte is tested in turn.
                                if ((0xffL & word) < 128L) {
                                    // Slot indexes run eight per group; for example group 2, slot
                                    // 3 gives position 19 in keys and values.
                                    int position = (group << 3) + slot;
                                    Object key = keys[position];
                                    Map map = ((jr3) values[position]).c();
                                    // An empty map removes the key rather than storing an empty
                                    // entry, so stale keys do not linger in registry.i.
                                    if (map.isEmpty()) {
                                        saved.remove(key);
                                    } else {
                                        saved.put(key, map);
                                    }
                                }
                                word >>= 8;
                            }
                            if (slots != 8) {
                                break;
                            }
                        }
                        if (group == lastGroup) {
                            break;
                        }
                        group++;
                    }
                }
                // Returns null when no entry remains, and otherwise the same map object that
                // registry.i holds.
                return !saved.isEmpty() ? saved : result;
            }

            case 4: {
                er3 scope = (er3) receiver;
                // Returns the value itself unchanged.
                return value;
            }

            case 5: {
                Object[] parts = new Object[2];
                er3 scope = (er3) receiver;
                rf text = (rf) value;
                parts[0] = text.l;
                // Case 5 yields a pair: text.l as is, followed by text.i converted with the fs3.a
                // saver.
                parts[1] = fs3.a(text.i, fs3.a, scope);
                return n9.f(parts);
            }

            case 6: {
                er3 scope = (er3) receiver;
                return ((ee4) value).a;
            }

            case 7: {
                er3 scope = (er3) receiver;
                Float[] scales = new Float[2];
                ag4 transform = (ag4) value;
                scales[0] = transform.a;
                scales[1] = transform.b;
                // The two Floats keep the order a, then b.
                return n9.f(scales);
            }

            case 8: {
                Object[] parts = new Object[2];
                er3 scope = (er3) receiver;
                bg4 indent = (bg4) value;
                // Both longs are wrapped in gh4 and converted with the same fs3.v saver, giving a
                // two-element array.
                long first = indent.a;
                gh4 firstUnit = new gh4(first);
                es3 unitSaver = fs3.v;
                parts[0] = fs3.a(firstUnit, unitSaver, scope);
                long rest = indent.b;
                parts[1] = fs3.a(new gh4(rest), unitSaver, scope);
                return n9.f(parts);
            }

            case 9: {
                er3 scope = (er3) receiver;
                return ((ra1) value).i;
            }

            case 10: {
                Object[] parts = new Object[2];
                er3 scope = (er3) receiver;
                l62 link = (l62) value;
                parts[0] = link.a;
                // Case 10 yields the link's a as is, followed by b converted with fs3.i; case 21
                // below has the same shape for k62.
                parts[1] = fs3.a(link.b, fs3.i, scope);
                return n9.f(parts);
            }

            case 11: {
                er3 scope = (er3) receiver;
                return ((wr) value).a;
            }

            case 12: {
                er3 scope = (er3) receiver;
                List ranges = (List) value;
                ArrayList saved = new ArrayList<>(ranges.size());
                int size = ranges.size();
                for (; index < size; index++) {
                    // Each entry is converted with fs3.b in list order, into an ArrayList sized to
                    // the input list.
                    saved.add(fs3.a((qf) ranges.get(index), fs3.b, scope));
                }
                return saved;
            }

            case 13: {
                er3 scope = (er3) receiver;
                Integer[] bounds = new Integer[2];
                vg4 range = (vg4) value;
                // The packed long is split with its high 32 bits first and its low 32 bits second;
                // for example 0x0000000500000009L gives [5, 9].
                bounds[0] = (int) (range.a >> 32);
                bounds[1] = (int) (range.a & 0xffffffffL);
                return n9.f(bounds);
            }

            case 14: {
                Object[] parts = new Object[3];
                er3 scope = (er3) receiver;
                hy3 shadow = (hy3) value;
                long color = shadow.a;
                // The result has three parts: the color converted with fs3.p, the offset converted
                // with fs3.x, and field c unconverted.
                parts[0] = fs3.a(new l70(color), fs3.p, scope);
                long offset = shadow.b;
                parts[1] = fs3.a(new qz2(offset), fs3.x, scope);
                parts[2] = shadow.c;
                return n9.f(parts);
            }

            case 15: {
                er3 scope = (er3) receiver;
                return ((dd4) value).a;
            }

            case 16: {
                er3 scope = (er3) receiver;
                return ((ge4) value).a;
            }

            case 17: {
                er3 scope = (er3) receiver;
                return ((go1) value).a;
            }

            case 18: {
                er3 scope = (er3) receiver;
                return ((pa1) value).a;
            }

            case 19: {
                er3 scope = (er3) receiver;
                return ((qa1) value).a;
            }

            case 20: {
                er3 scope = (er3) receiver;
                gh4 unit = (gh4) value;
                long unspecified = gh4.c;
                Object saved;
                // A unit equal to gh4.c becomes Boolean.FALSE. Any other unit becomes a pair:
                // gh4.c(unit.a), followed by the hh4 of gh4.b(unit.a) converted with fs3.w.
                if (unit != null && gh4.a(unit.a, unspecified)) {
                    saved = Boolean.FALSE;
                } else {
                    Object[] parts = new Object[2];
                    parts[0] = gh4.c(unit.a);
                    long type = gh4.b(unit.a);
                    parts[1] = fs3.a(new hh4(type), fs3.w, scope);
                    saved = n9.f(parts);
                }
                return saved;
            }

            case 21: {
                Object[] parts = new Object[2];
                er3 scope = (er3) receiver;
                k62 clickable = (k62) value;
                parts[0] = clickable.a;
                parts[1] = fs3.a(clickable.b, fs3.i, scope);
                return n9.f(parts);
            }

            case 22: {
                er3 scope = (er3) receiver;
                long type = ((hh4) value).a;
                // A type equal to 8589934592L (1L << 33) maps to 0, one equal to 4294967296L (1L
                // << 32) maps to 1, and any other maps to Boolean.FALSE.
                return hh4.a(type, 8589934592L) ? Integer.valueOf(0)
                        : hh4.a(type, 4294967296L) ? (Object) Integer.valueOf(1) : Boolean.FALSE;
            }

            case 23: {
                er3 scope = (er3) receiver;
                qz2 offset = (qz2) value;
                // An offset equal to the constant becomes Boolean.FALSE. Otherwise its high and
                // low 32 bits are read as float bits, in that order, into a two-element array.
                return (offset != null && qz2.c(offset.a, 9205357640488583168L)) ? Boolean.FALSE
                        : n9.f(new Float[]{Float.valueOf(Float.intBitsToFloat((int) (offset.a >> 32))),
                        Float.valueOf(Float.intBitsToFloat((int) (offset.a & 0xffffffffL)))});
            }

            case 24: {
                er3 scope = (er3) receiver;
                qf range = (qf) value;
                Object item = range.a;
                tf type;
                // The item's runtime class picks the tf tag. A class outside the seven checked
                // ones throws UnsupportedOperationException before anything is converted.
                if (item instanceof b53) {
                    type = tf.Paragraph;
                } else if (item instanceof a54) {
                    type = tf.Span;
                } else if (item instanceof mr4) {
                    type = tf.VerbatimTts;
                } else if (item instanceof vp4) {
                    type = tf.Url;
                } else if (item instanceof l62) {
                    type = tf.Link;
                } else if (item instanceof k62) {
                    type = tf.Clickable;
                } else {
                    if (!(item instanceof y74)) {
                        throw new UnsupportedOperationException();
                    }
                    type = tf.String;
                }
                Object saved;
                // Each ordinal case casts the item to the class matched above and converts it with
                // its own fs3 saver. The String case keeps y74.a as is.
                switch (type.ordinal()) {
                    case 0:
                        saved = fs3.a((b53) item, fs3.g, scope);
                        break;
                    case 1:
                        saved = fs3.a((a54) item, fs3.h, scope);
                        break;
                    case 2:
                        saved = fs3.a((mr4) item, fs3.c, scope);
                        break;
                    case 3:
                        saved = fs3.a((vp4) item, fs3.d, scope);
                        break;
                    case 4:
                        saved = fs3.a((l62) item, fs3.e, scope);
                        break;
                    case 5:
                        saved = fs3.a((k62) item, fs3.f, scope);
                        break;
                    case 6:
                        saved = ((y74) item).a;
                        break;
                    default:
                        h.b();
                        return result;
                }
                // The result has five elements: the tag, the converted item, then the range's b, c
                // and d fields unchanged.
                result = n9.f(type, saved, range.b, range.c, range.d);
                return result;
            }

            case 25: {
                er3 scope = (er3) receiver;
                List locales = ((r82) value).i;
                ArrayList saved = new ArrayList<>(locales.size());
                int size = locales.size();
                for (; index < size; index++) {
                    // Each locale entry is converted with fs3.z, keeping list order.
                    saved.add(fs3.a((q82) locales.get(index), fs3.z, scope));
                }
                return saved;
            }

            case 26: {
                er3 scope = (er3) receiver;
                // Returns the language tag string of q82.a, for example "en-US".
                return ((q82) value).a.toLanguageTag();
            }

            case 27: {
                Object[] parts = new Object[3];
                er3 scope = (er3) receiver;
                z52 style = (z52) value;
                float alignment = style.a;
                // Each of the three fields is wrapped in its own type and converted with its own
                // saver (fs3.B, fs3.C, fs3.D), in field order.
                parts[0] = fs3.a(new w52(alignment), fs3.B, scope);
                int trim = style.b;
                parts[1] = fs3.a(new y52(trim), fs3.C, scope);
                int mode = style.c;
                parts[2] = fs3.a(new x52(mode), fs3.D, scope);
                return n9.f(parts);
            }

            case 28: {
                er3 scope = (er3) receiver;
                return ((w52) value).a;
            }

            // Handles kind 29 and every other unlisted kind, returning the y52's field a.
            default: {
                er3 scope = (er3) receiver;
                final y52 y52Value = (y52) value;
                return y52Value.a;
            }
        }
    }
}
