/*
 * A saved favourite trip, holding exactly what a query holds.
 */
package com.evsafen.metro.vo;

public class JieMetroFavorite extends JieMetroQuery {
    public JieMetroFavorite(JieMetroStation formStation,JieMetroStation toStation) {
        super(formStation,toStation);
    }
}
