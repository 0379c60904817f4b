/*
 * Serializable wrapper around one list of MassTableRoomRecord entries, with a getter and a setter.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MassTableLogs implements Serializable{

	private ArrayList<MassTableRoomRecord> mass_table_room_records;

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<MassTableRoomRecord> getMass_table_room_records() {
		return mass_table_room_records;
	}

	public void setMass_table_room_records(
			ArrayList<MassTableRoomRecord> mass_table_room_records) {
		this.mass_table_room_records = mass_table_room_records;
	}
	
	
}
