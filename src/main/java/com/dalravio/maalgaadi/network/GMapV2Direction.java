/*
 * Reads a directions reply that has already been parsed into a DOM Document; the request itself is
 * inherited from WaypointGMapV2Direction. Each reader walks the route or leg elements in document
 * order and pulls text from direct children through getChildText. Because of this, index i in
 * getAllDirections and in getAllRoutes refers to the same route. decodePoly turns each overview
 * polyline's points text into LatLng values.
 */
package com.dalravio.maalgaadi.network;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The directions request of WaypointGMapV2Direction, plus the readings the maps need: the route
 * lines (decoded from each route's overview polyline), the route summaries and the leg distances.
 */
public class GMapV2Direction extends WaypointGMapV2Direction {

    /** One list of points per <route>. */
    public ArrayList<ArrayList<LatLng>> getAllDirections(Document doc) {
        ArrayList<ArrayList<LatLng>> directions = new ArrayList<ArrayList<LatLng>>();
        NodeList routes = doc.getElementsByTagName("route");
        for (int i = 0; i < routes.getLength(); i++) {
            // If a route has no overview_polyline, item(0) is null and getChildText throws
            // NullPointerException when it reads that node's children.
            Node overview = ((Element) routes.item(i)).getElementsByTagName("overview_polyline").item(0);
            directions.add(decodePoly(getChildText(overview, "points")));
        }
        return directions;
    }

    /** The <summary> of each <route>. */
    public ArrayList<String> getAllRoutes(Document doc) {
        ArrayList<String> routeList = new ArrayList<String>();
        NodeList routes = doc.getElementsByTagName("route");
        for (int i = 0; i < routes.getLength(); i++) {
            routeList.add(getChildText(routes.item(i), "summary"));
        }
        return routeList;
    }

    /** The <distance><text> of each <leg>, e.g. "12.4 km". */
    public ArrayList<String> getAllDistanceText(Document doc) {
        ArrayList<String> distanceList = new ArrayList<String>();
        NodeList legs = doc.getElementsByTagName("leg");
        for (int i = 0; i < legs.getLength(); i++) {
            NodeList children = legs.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                // Only direct children of the leg are checked, so distance elements nested deeper,
                // such as inside steps, are not counted.
                if (children.item(j).getNodeName().equals("distance")) {
                    distanceList.add(getChildText(children.item(j), "text"));
                }
            }
        }
        return distanceList;
    }

    /** Text of the first direct child named nodename, or "" when there is none. */
    private String getChildText(Node node, String nodename) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals(nodename)) {
                return children.item(i).getTextContent();
            }
        }
        return "";
    }

    /** Decodes a Google encoded polyline into its points. */
    private ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // After subtracting 63, each character carries 5 data bits plus a continuation
                    // bit. For '_' then '@', b is 32 then 1, giving result 0 | (1 << 5) = 32.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit marks the sign: result 2 gives 1, and result 3 gives ~1 = -2.
                delta[k] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            }
            lat += delta[0];
            lng += delta[1];
            // lat and lng are running sums of deltas in units of 1e-5 degrees, so a total of 1
            // becomes 0.00001.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
