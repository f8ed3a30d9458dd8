/*
 * Wraps one of many small deferred actions behind the no-argument a() method: the variant byte
 * picks a branch, and that branch casts target and argument to the types it needs before acting on
 * them. Most branches work through side effects, such as writing a state holder, invoking a
 * callback, pausing playback or firing an intent, and return the shared xo4.a value. Others build
 * and return a result object such as a trace, a name map or a packed position. Instances hold no
 * mutable state of their own, so each call of a() reruns the chosen branch on the same two
 * objects. Any Throwable, checked ones included, leaves a() unwrapped through sneakyThrow.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.textclassifier.TextClassification;

import androidx.media3.cast.MediaRouteButtonKt;
import androidx.media3.cast.MediaRouteButtonState;
import androidx.media3.cast.MediaRouterState;

import com.tornemex.videostreamer.MainActivity;
import com.tornemex.videostreamer.domain.model.AudioTrackOption;
import com.tornemex.videostreamer.domain.model.SavedSource;
import com.tornemex.videostreamer.domain.model.VideoQualityOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Implements de1, so code holding a de1 runs the action by calling a().
 */
public final class ActionRunnable implements de1 {
   /**
    * Selects the branch in a(): values 0 to 27 have their own cases, and every other value falls
    * to the default selection-handle computation.
    */
   public final byte variant;
   /**
    * Input whose type depends on the variant, for example a MutableValue in variant 0 or a Context
    * in variant 25.
    */
   public final Object argument;
   /**
    * Object the action mainly works on; its type also depends on the variant, for example
    * MainActivity in variant 13.
    */
   public final Object target;

   /**
    * Stores the callback as target, so callers pass argument and callback in the opposite order
    * from the other constructor.
    */
   public ActionRunnable(Object argument, fe1 callback, byte variant) {
      this.variant = variant;
      this.argument = argument;
      this.target = callback;
   }

   public ActionRunnable(Object target, Object argument, byte variant) {
      this.variant = variant;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final Object a() {
      // Checked exceptions (PendingIntent.send) are rethrown without being declared.
      try {
         // Nothing checks the pairing: a variant built with objects of the wrong types fails with
         // ClassCastException only when its branch runs.
         switch (this.variant) {
            case 0: {
               // The flag is cleared before the callback is invoked with null, so the callback
               // already observes false.
               fe1 callback = (fe1)this.target;
               ((MutableValue)this.argument).setValue(Boolean.FALSE);
               callback.invoke(null);
               return xo4.a;
            }
            // Runs the argument action and stores its result in the holder, replacing any earlier
            // value.
            case 1:
               ((Holder)this.target).value = ((de1)this.argument).a();
               return xo4.a;
            case 2:
               ((ValueConsumer)this.target).consume(this.argument);
               return xo4.a;
            case 3: {
               ShapedNode node = (ShapedNode)this.target;
               LayoutDrawer drawer = (LayoutDrawer)this.argument;
               // The outline is recomputed from the node's shape on each call, using the drawer's
               // current size and layout direction.
               node.outline = node.shape.createOutline(drawer.context.size(), drawer.getLayoutDirection(), drawer);
               return xo4.a;
            }
            case 4: {
               TextValue newValue = (TextValue)this.target;
               MutableValue state = (MutableValue)this.argument;
               // The new value is written only when its selection or its composition differs from
               // the stored one; a value that differs elsewhere but matches both leaves the state
               // untouched.
               if (!PackedRange.isSame(newValue.selection, ((TextValue)state.getValue()).selection) || !Comparisons.isEqual(newValue.composition, ((TextValue)state.getValue()).composition)) {
                  state.setValue(newValue);
               }
               return xo4.a;
            }
            case 5: {
               ContextElementWrapper wrapper = (ContextElementWrapper)this.target;
               Object searched = this.argument;
               StateSource source = wrapper.source;
               SlotStore table = source.slotTable;
               // This reader is closed in the finally block even if a lookup throws, and only then
               // is a second reader opened for the trace.
               SlotCursor reader = table.openReader();
               SlotLocation location = null;

               // Finds the first group whose node, or one of whose slots, holds the searched value.
               try {
                  // Each group is checked first as a node and then slot by slot; a node match
                  // records a null slot index, and a value wrapped in WrappedValue counts the same
                  // as a direct match.
                  search:
                  for (int group = 0; group < table.groupCount; ) {
                     if (reader.isNode(group)) {
                        Object node = reader.node(group);
                        if (node == searched || (node instanceof WrappedValue ? ((WrappedValue)node).value : null) == searched) {
                           location = new SlotLocation(group, null);
                           break;
                        }
                     }

                     int[] groups = reader.groups;
                     int anchor = GroupArrays.dataAnchor(groups, group);
                     int next = group + 1;
                     // The int at next * 5 + 4 is read as where the next group's data begins, so
                     // the slot count is that position minus this group's anchor; the last group
                     // runs to slotsSize instead. For example, anchors 12 and 15 give slots 0 to
                     // 2.
                     int slotCount = (next < reader.groupsSize ? groups[next * 5 + 4] : reader.slotsSize) - anchor;

                     for (int slot = 0; slot < slotCount; slot++) {
                        Object value = reader.groupGet(group, slot);
                        if (value == searched || (value instanceof WrappedValue ? ((WrappedValue)value).value : null) == searched) {
                           location = new SlotLocation(group, slot);
                           break search;
                        }
                     }

                     group = next;
                  }
               } finally {
                  reader.close();
               }

               List trace;
               if (location != null) {
                  int group = location.group;
                  Integer slotIndex = location.slotIndex;
                  SlotCursor traceReader = table.openReader();

                  ArrayList path;
                  try {
                     path = Functions.traceAt(traceReader, group, slotIndex);
                  } finally {
                     traceReader.close();
                  }

                  // A found location yields the path to it followed by the source's parent trace;
                  // with no match the trace is empty, but the label is still reported.
                  trace = CollectionUtils.concat(path, source.parentTrace());
               } else {
                  trace = AdPathList.EMPTY;
               }

               return new TraceInfo(trace, source.label);
            }
            case 6: {
               // Runs the argument action to get node coordinates, maps them through the target
               // and packs the mapped result into a long.
               long packed = ListFactory.pack(((CoordinateMapper)this.target).map((NodeCoordinates)((de1)this.argument).a()));
               return new PackedResult(packed);
            }
            case 7: {
               EventSink sink = (EventSink)this.target;
               UiEvent event = (UiEvent)this.argument;
               sink.onEvent.invoke(event);
               return xo4.a;
            }
            // Stores into the holder the value produced from the argument source in DEFAULT mode.
            case 8:
               ((Holder)this.target).value = LaunchKt.produce((ValueSource)this.argument, ProduceMode.DEFAULT);
               return xo4.a;
            case 9: {
               SerialDescriptor descriptor = (SerialDescriptor)this.target;
               JsonFormat json = (JsonFormat)this.argument;
               Map names = new LinkedHashMap<>();
               JsonDescriptors.prepare(json, descriptor);
               int count = descriptor.getElementsCount();

               for (int index = 0; index < count; index++) {
                  Iterable annotations = descriptor.getElementAnnotations(index);
                  ArrayList matching = new ArrayList<>();

                  for (Object annotation : annotations) {
                     if (annotation instanceof AlternativeNames) {
                        matching.add(annotation);
                     }
                  }

                  // An element contributes names only when exactly one of its annotations is an
                  // AlternativeNames; zero or several leave it out of the map.
                  AlternativeNames alternatives = (AlternativeNames)(matching.size() == 1 ? matching.get(0) : null);
                  if (alternatives != null) {
                     String[] suggested = alternatives.names();
                     if (suggested != null) {
                        for (String name : suggested) {
                           String entity;
                           if (Comparisons.isEqual(descriptor.getKind(), SerialKinds.ENUM)) {
                              entity = "enum value";
                           } else {
                              entity = "property";
                           }

                           // A name already mapped by any element, this one included, aborts the
                           // whole build. For example, element 0 suggesting 'a' and 'b' and
                           // element 1 suggesting 'b' throws on 'b', naming both elements, and
                           // calls them enum values when the descriptor has the enum kind.
                           if (names.containsKey(name)) {
                              throw new JsonNamingException("The suggested name '" + name + "' for " + entity + " " + descriptor.g(index) + " is already one of the names for " + entity + " " + descriptor.g(((Number)xb2.E(name, names)).intValue()) + " in " + descriptor);
                           }

                           names.put(name, index);
                        }
                     }
                  }
               }

               // The LinkedHashMap keeps names in element order; when no element has alternative
               // names, nz0.i is returned instead of the empty map.
               return names.isEmpty() ? nz0.i : names;
            }
            case 10: {
               LazyValue lazy = (LazyValue)this.target;
               ListHost host = (ListHost)this.argument;
               ItemProvider provider = (ItemProvider)lazy.getValue();
               // The provider is read from the lazy value once per call, and the scoped provider
               // captures the viewport bounds current at that moment.
               ScopedProvider scoped = new ScopedProvider((Bounds)host.listState.viewport.getValue(), provider);
               return new ListBinding(host, provider, scoped);
            }
            case 11:
               // Builds a keyed entry from the section and the scope, with nz0.i between them.
               return new KeyedEntry((Section)this.target, nz0.i, (SectionScope)this.argument);
            case 12: {
               LazyValue lazy = (LazyValue)this.target;
               GridHost host = (GridHost)this.argument;
               GridItemProvider provider = (GridItemProvider)lazy.getValue();
               // Same construction as variant 10, with the grid's viewport size as the bounds.
               ScopedProvider scoped = new ScopedProvider((Bounds)((ViewportState)host.gridState.viewportSize).getValue(), provider);
               return new GridBinding(host, provider, scoped);
            }
            case 13: {
               MainActivity activity = (MainActivity)this.target;
               SourceEntry entry = (SourceEntry)this.argument;
               // Any previous load job is cancelled and the status message cleared before playback
               // is paused and the new state set.
               TaskHandle job = activity.loadJob;
               if (job != null) {
                  job.cancel(null);
               }

               activity.setStatusMessage(null);
               AppContainer container = activity.appContainer;
               // A missing appContainer is reported as uninitialized rather than skipped.
               if (container == null) {
                  Comparisons.throwUninitialized("appContainer");
                  throw null;
               }

               PlaybackManager playback = container.playback;
               // The player is paused only while the playback manager is not released.
               if (!playback.released) {
                  playback.player.pause();
               }

               SavedSource saved = entry.savedSource;
               // An entry with a saved source resumes from it; one without puts the activity in
               // the idle state.
               activity.setPlaybackState(saved != null ? new ResumeState(saved) : IdleState.INSTANCE);
               return xo4.a;
            }
            case 14:
               return MediaRouteButtonKt.b((MediaRouterState)this.target, (MediaRouteButtonState)this.argument);
            case 15: {
               PendingTracker tracker = (PendingTracker)this.target;
               Completion completion = (Completion)this.argument;
               // Completion fires only when no work is pending; otherwise this call does nothing.
               if (((Counter)tracker.pending).get() == 0) {
                  completion.complete();
               }
               return xo4.a;
            }
            case 16: {
               de1 action = (de1)this.target;
               MutableValue state = (MutableValue)this.argument;
               // The flag is flipped before the action runs, so the action sees the new value; a
               // null stored value fails on unboxing.
               state.setValue(!(Boolean)state.getValue());
               action.a();
               return xo4.a;
            }
            case 17: {
               ToggleState toggle = (ToggleState)this.target;
               de1 action = (de1)this.argument;
               // The action runs only while the toggle is enabled.
               if (toggle.enabled) {
                  action.a();
               }
               return xo4.a;
            }
            case 18: {
               PlaybackController controller = (PlaybackController)this.target;
               de1 action = (de1)this.argument;
               // The back key goes to the controller first, and the action runs only when that
               // dispatch reports nothing was closed.
               if (controller.dispatch(RemoteKey.BACK).nothingToClose) {
                  action.a();
               }
               return xo4.a;
            }
            case 19: {
               PlaybackController controller = (PlaybackController)this.target;
               MutableValue message = (MutableValue)this.argument;
               // Shows the controls before storing the fixed message.
               controller.showControls();
               message.setValue("Google Cast unavailable on this device");
               return xo4.a;
            }
            // Variants 20 and 21 pass only the option's id to the callback, not the option itself.
            case 20:
               ((fe1)this.target).invoke(((AudioTrackOption)this.argument).getId());
               return xo4.a;
            case 21:
               ((fe1)this.target).invoke(((VideoQualityOption)this.argument).getId());
               return xo4.a;
            case 22: {
               HashedSet set = (HashedSet)this.target;
               ElementVisitor visitor = (ElementVisitor)this.argument;
               Object[] elements = set.elements;
               long[] metadata = set.metadata;
               // Each metadata long holds one byte per slot and the final long is never scanned,
               // so fewer than two longs means nothing is visited.
               int lastIndex = metadata.length - 2;
               if (lastIndex >= 0) {
                  int index = 0;

                  while (true) {
                     // A word is skipped whole when each of its bytes has the high bit set and the
                     // low bit clear, meaning none of its slots is occupied.
                     long word = metadata[index];
                     // Each metadata byte below 0x80 marks an occupied slot.
                     if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                        // Words before the last scanned one cover eight slots; at index ==
                        // lastIndex the shifted sign bit is 1, so that word covers seven. For
                        // example, three metadata longs give lastIndex 1 and visit element indices
                        // 0 to 7, then 8 to 14.
                        int slotCount = 8 - (~(index - lastIndex) >>> 31);

                        for (int slot = 0; slot < slotCount; slot++) {
                           if ((0xffL & word) < 128L) {
                              visitor.visit(elements[(index << 3) + slot]);
                           }

                           // Shifting by eight brings the next slot's byte into the low position
                           // tested above.
                           word >>= 8;
                        }

                        // Only the last scanned word has fewer than eight slots, so breaking here
                        // ends the scan.
                        if (slotCount != 8) {
                           break;
                        }
                     }

                     // Ends the scan when the last word was skipped as empty.
                     if (index == lastIndex) {
                        break;
                     }

                     index++;
                  }
               }

               return xo4.a;
            }
            case 23: {
               RegexMatcher regex = (RegexMatcher)this.target;
               String input = (String)this.argument;
               // A fresh Matcher is created per call and the search starts at index 0, so no
               // matcher state carries between calls.
               Matcher matcher = regex.pattern.matcher(input);
               return RegexMatcherKt.findMatch(matcher, 0, input);
            }
            case 24:
               ((fe1)this.target).invoke((String)this.argument);
               return xo4.a;
            case 25: {
               Context context = (Context)this.argument;
               fe1 callback = (fe1)this.target;
               String text = null;
               // Any missing piece, from the clipboard service to the first item's text, leaves
               // text null, and the callback still runs with null; only the first clip item is
               // read.
               ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
               if (clipboard != null && clipboard.hasPrimaryClip()) {
                  ClipData clip = clipboard.getPrimaryClip();
                  if (clip != null) {
                     ClipData.Item item = clip.getItemAt(0);
                     if (item != null) {
                        CharSequence sequence = item.coerceToText(context);
                        if (sequence != null) {
                           text = sequence.toString();
                        }
                     }
                  }
               }

               callback.invoke(text);
               return xo4.a;
            }
            case 26: {
               Context context = (Context)this.target;
               TextClassification classification = (TextClassification)this.argument;
               String text = classification.getText();
               // The request code is the text's hash, or 0 when there is no text, so
               // classifications with equal text share a request code.
               PendingIntent pendingIntent = PendingIntent.getActivity(context, text != null ? text.hashCode() : 0, classification.getIntent(), 201326592);
               // On API 34 and up the intent is sent with options from ActivityOptionsHelper and a
               // cancelled intent is only logged; on older versions CanceledException leaves a()
               // through sneakyThrow.
               if (Build.VERSION.SDK_INT >= 34) {
                  try {
                     pendingIntent.send(ActivityOptionsHelper.configure(ActivityOptions.makeBasic()).toBundle());
                  } catch (PendingIntent.CanceledException e) {
                     Log.e("TextClassification", "error sending pendingIntent: " + pendingIntent + " error: " + e);
                  }
               } else {
                  pendingIntent.send();
               }

               return xo4.a;
            }
            case 27: {
               TaskScope scope = (TaskScope)this.argument;
               fe1 callback = (fe1)this.target;
               // Wraps the callback in a CallbackTask, with 11 as its byte argument, and launches
               // it in the given scope.
               LaunchKt.launch(scope, null, new CallbackTask(callback, null, (byte)11), 1);
               return xo4.a;
            }
            default: {
               SelectionController controller = (SelectionController)this.target;
               // The packed size keeps the width in its upper 32 bits, read later as an int.
               long size = ((PackedSize)((MutableValue)this.argument).getValue()).packed;
               PackedOffset offset = controller.currentOffset();
               // This packed value is returned unchanged whenever the offset, text, dragged
               // handle, layout or layout text is missing, or the handle was dragged too far
               // sideways.
               long position = 9205357640488583168L;
               if (offset != null) {
                  long rawOffset = offset.packed;
                  StyledText text = controller.currentText();
                  if (text != null && text.text.length() != 0) {
                     HandleKind handle = (HandleKind)controller.draggingHandle.getValue();
                     int mapping;
                     if (handle == null) {
                        mapping = -1;
                     } else {
                        // A null dragged handle maps to -1 and keeps the initial position.
                        mapping = qf4.$SwitchMap$unnamed$hj1[handle.ordinal()];
                     }

                     if (mapping != -1) {
                        long bits;
                        // Mappings 1 and 2 take the upper 32 bits of the selection and mapping 3
                        // the lower 32 bits; any other mapping calls Check.fail and returns null.
                        if (mapping != 1 && mapping != 2) {
                           if (mapping != 3) {
                              Check.fail();
                              return null;
                           }

                           long selection = controller.currentValue().selection;
                           bits = selection & 0xffffffffL;
                        } else {
                           long selection = controller.currentValue().selection;
                           bits = selection >> 32;
                        }

                        int index = (int)bits;
                        LayoutHolder holder = controller.layoutHolder;
                        if (holder != null) {
                           LayoutSnapshot snapshot = holder.snapshot();
                           if (snapshot != null) {
                              LayoutHolder currentHolder = controller.layoutHolder;
                              if (currentHolder != null) {
                                 StyledText layoutText = (StyledText)currentHolder.input.text;
                                 if (layoutText != null) {
                                    // The selection index is mapped into the transformed text and
                                    // clamped to 0..length, so an index past the end lands on the
                                    // length.
                                    int transformed = Clamping.clampInt(controller.offsetMapping.toTransformed(index), 0, layoutText.text.length());
                                    // The pointer's x is the upper 32 bits of the mapped position,
                                    // read as float bits.
                                    float x = Float.intBitsToFloat((int)(snapshot.mapPosition(rawOffset) >> 32));
                                    ParagraphLayout layout = snapshot.paragraphLayout;
                                    LineTable lines = layout.lineTable;
                                    int line = lines.lineForOffset(transformed);
                                    float left = layout.lineLeft(line);
                                    float right = layout.lineRight(line);
                                    // x is clamped between the line's edges in whichever order
                                    // they come. Too far means more than half the integer width
                                    // from the clamped x, and a zero size skips that test. For
                                    // example, a line from 10 to 200, x at 230 and width 40 give a
                                    // gap of 30 over 20, so the initial position stays; x at 215
                                    // gives a gap of 15 and places the handle.
                                    float clampedX = Clamping.clampFloat(x, Math.min(left, right), Math.max(left, right));
                                    // The handle is placed on the line's vertical center unless it was dragged too far sideways.
                                    if (PackedSize.isSame(size, 0L) || !(Math.abs(x - clampedX) > (int)(size >> 32) / 2)) {
                                       float lineTop = lines.lineTop(line);
                                       float centerY = (lines.lineBottom(line) - lineTop) / 2.0F + lineTop;
                                       // Packs the clamped x into the upper 32 bits and the center
                                       // y into the lower 32 as raw float bits; the mask stops y's
                                       // sign extension from overwriting x.
                                       position = (long)Float.floatToRawIntBits(clampedX) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL;
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               return new PackedOffset(position);
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The cast to the erased type T lets any Throwable, checked ones included, escape without a
    * throws clause; the RuntimeException return type only lets callers write throw before the
    * call.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
