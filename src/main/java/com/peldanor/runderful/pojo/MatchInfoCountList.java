package com.peldanor.runderful.pojo;

import java.io.Serializable;

/**
 * An entry of MatchInfoDetail.countlist. No screen reads its members, so it holds none.
 */
public class MatchInfoCountList implements Serializable {
}
