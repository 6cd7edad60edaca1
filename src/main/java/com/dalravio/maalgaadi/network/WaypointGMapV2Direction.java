/*
 * Asks the Directions web service for a driving route in XML between two points, optionally
 * through intermediate waypoints, and sums the distances of the first route's legs. getDocument
 * builds the request URL, posts it and parses the body into a DOM Document, returning null when
 * anything fails. getTotalDistanceValue then walks that Document's route and leg elements, using
 * getNodeIndex to find the value child of each distance element. WaypointGetDirectionsAsyncTask
 * calls the two in that order and skips the sum when the Document is null.
 */
package com.dalravio.maalgaadi.network;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WaypointGMapV2Direction {

    public final static String MODE_DRIVING = "driving";
    public final static String MODE_WALKING = "walking";

    public WaypointGMapV2Direction() {
    }

    public Document getDocument(LatLng start, LatLng end, ArrayList<LatLng> waypointList) {

        Document doc = null;
        StringBuilder waypoints = new StringBuilder();
        if (waypointList != null && waypointList.size() != 0) {
            // Each point is appended after a URL-encoded pipe, so two waypoints give
            // "&waypoints=optimize:true%7Ca,b%7Cc,d"; optimize:true lets the service reorder them.
            waypoints.append("&waypoints=optimize:true");
            // at most 8 waypoints are sent
            int listsize = 0;
            // With 10 waypoints, listsize becomes 8 and the last two in the list are not sent; the
            // first eight are kept in the list's own order.
            if (waypointList.size() < 8) {
                listsize = waypointList.size();
            } else {
                listsize = 8;
            }
            for (int i = 0; i < listsize; i++) {

                try {
                    waypoints.append(URLEncoder.encode("|", "UTF-8"));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                waypoints.append(waypointList.get(i).latitude + ","
                        + waypointList.get(i).longitude);
            }
        }
        String url = "https://maps.googleapis.com/maps/api/directions/xml?"
                + "origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude;
        // Without waypoints, the URL carries only origin and destination, e.g.
        // "origin=a,b&destination=c,d", followed by the fixed options.
        if(waypointList != null && waypointList.size() != 0){
            url += waypoints.toString();
        }
        // alternatives=true can return several route elements; getTotalDistanceValue counts only
        // the first of them.
        url += "&sensor=false&units=metric&mode=driving&alternatives=true" +
                "&key=YOUR_API_KEY";

        System.out.println("--------------waypoint url : " + url);
        // doc is assigned only after a successful parse, so connect or socket timeouts return null
        // silently, and any other exception is printed and also returns null.
        try {

            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            // The whole query travels in the URL of a POST that has no body.
            HttpPost httpPost = new HttpPost(url);
            HttpResponse response = httpClient
                    .execute(httpPost, localContext);
            InputStream in = response.getEntity().getContent();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            doc = builder.parse(in);
            in.close();
        } catch (ConnectTimeoutException exp) {
        } catch (java.net.SocketTimeoutException exp) {
        } catch (Exception e) {
            e.printStackTrace();
            doc = null;
        }
        return doc;
    }

    /**
     * Adds the <distance><value> (metres) of every leg of the first returned route; the alternative
     * routes are not counted. doc must not be null.
     */
    public float getTotalDistanceValue(Document doc) {
        float distance = 0;
        NodeList routes = doc.getElementsByTagName("route");
        // Math.min caps the loop at one route, and a reply with no route elements returns 0; a
        // first route with legs of 1200 and 3400 metres returns 4600.0.
        for (int j = 0; j < Math.min(routes.getLength(), 1); j++) {
            Node route = routes.item(j);
            NodeList routeChildren = route.getChildNodes();
            for (int i = 0; i < routeChildren.getLength(); i++) {
                Node routeChild = routeChildren.item(i);

                if (routeChild.getNodeName().equalsIgnoreCase("leg")) {

                    NodeList legChildren = routeChild.getChildNodes();
                    for (int k = 0; k < legChildren.getLength(); k++) {
                        Node legChild = legChildren.item(k);
                        // Only direct children of each leg are examined, so the distance elements
                        // nested inside its steps are not added a second time.
                        if (legChild.getNodeName().equalsIgnoreCase("distance")) {
                            NodeList distanceChildren = legChild.getChildNodes();
                            Node distanceNode = distanceChildren.item(getNodeIndex(distanceChildren, "value"));
                            distance += Float.parseFloat(distanceNode.getTextContent());
                        }
                    }
                }
            }
        }
        return distance;
    }

    /**
     * Returns the index of the first child whose name matches exactly and case-sensitively, or -1
     * when none does.
     */
    private int getNodeIndex(NodeList nl, String nodename) {
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeName().equals(nodename)) {
                return i;
            }
        }
        return -1;
    }
}
