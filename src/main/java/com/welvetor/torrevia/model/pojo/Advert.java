/*
 * Serializable holder whose single private field keeps a list of ChannelAdvert entries.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;
import java.util.List;

public class Advert implements Serializable {

    private static final long serialVersionUID = 8792514171136242252L;

    private List<ChannelAdvert> advertList;

}
