/*
 * A set of RequestPart objects, each of which can supply option groups for the camera session,
 * capture, device and request. newCollector copies the current parts into a PartCollector list.
 * Each collect method then walks that list in order, calls one getter on each part and keeps only
 * the results that are not null. For example, with one part that supplies only capture options and
 * one that supplies nothing, collectCaptureOptions returns one entry and the other three return
 * empty lists.
 */
package ag10;

import settings.CaptureSettings;
import settings.ValueSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CompositeRequestPart extends ValueSet<RequestPart> {
    public CompositeRequestPart(RequestPart... requestParts) {
        // Adds the varargs parts through the ValueSet addAll; calling it with no arguments gives
        // an empty set.
        addAll(Arrays.asList(requestParts));
    }

    public static CompositeRequestPart createEmpty() {
        return new CompositeRequestPart();
    }

    @Override
    public ValueSet<RequestPart> clone() {
        // The copy is another CompositeRequestPart built from getAll, so clone keeps the concrete
        // type and holds the same parts.
        ValueSet copy = createEmpty();
        copy.addAll(getAll());
        return copy;
    }

    public PartCollector newCollector() {
        // The collector takes its own list of the parts, so parts added to this set later do not
        // appear in it.
        return new PartCollector(getAll());
    }

    public static final class PartCollector {
        public final List<RequestPart> parts = new ArrayList<>();

        public PartCollector(List<RequestPart> list) {
            Iterator<RequestPart> iterator = list.iterator();
            while (iterator.hasNext()) {
                parts.add(iterator.next());
            }
        }

        public List<CaptureSettings> collectCaptureOptions() {
            ArrayList result = new ArrayList();
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                RequestPart part = (RequestPart) iterator.next();
                CaptureSettings options = part.getCaptureOptions();
                // RequestPart getters return null by default, so parts that do not supply a group
                // are skipped rather than adding null entries.
                if (options != null) {
                    result.add(options);
                }
            }
            return result;
        }

        public List<CaptureSettings> collectDeviceOptions() {
            ArrayList result = new ArrayList();
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                RequestPart part = (RequestPart) iterator.next();
                CaptureSettings options = part.getDeviceOptions();
                if (options != null) {
                    result.add(options);
                }
            }
            return result;
        }

        public List<CaptureSettings> collectRequestOptions() {
            ArrayList result = new ArrayList();
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                RequestPart part = (RequestPart) iterator.next();
                CaptureSettings options = part.getRequestOptions();
                if (options != null) {
                    result.add(options);
                }
            }
            return result;
        }

        public List<CaptureSettings> collectSessionOptions() {
            ArrayList result = new ArrayList();
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                RequestPart part = (RequestPart) iterator.next();
                CaptureSettings options = part.getSessionOptions();
                if (options != null) {
                    result.add(options);
                }
            }
            return result;
        }
    }
}
