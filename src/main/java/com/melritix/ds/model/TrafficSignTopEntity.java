package com.melritix.ds.model;

import java.io.Serializable;

/**
 * A traffic-sign category of the asset files. pageType 0 leads to a further categorylist in
 * jsonName.json, any other pageType to a biaozhilist of signs there.
 */
public class TrafficSignTopEntity implements Serializable {
    public String title;
    public String count;
    public String iconurl1;
    public String iconurl2;
    public String iconurl3;
    public String iconurl4;
    public Action action;

    public static class Action implements Serializable {
        public Extparam extparam;
    }

    public static class Extparam implements Serializable {
        public String jsonName;
        public int pageType;
    }
}
