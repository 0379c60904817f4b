package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import cn.torsaza.golfmaster.beans.BannerBean;
import java.util.ArrayList;

/**
 * One hall: its banners, its mass-table rooms and its rooms, and whether the user may create a room.
 */
public class HallBean implements Serializable {

    private static final long serialVersionUID = 6154295328640217224L;

    private String name;
    private ArrayList<BannerBean> banners;
    /**
     * Its element type is the nested MassTableRoomsBean below, which shadows the package-level
     * class of the same name.
     */
    private ArrayList<MassTableRoomsBean> mass_table_rooms;
    /**
     * ArrayList fields keep the concrete type the screens receive.
     */
    private ArrayList<RoomBrieflyBean> rooms;
    /**
     * Null when the hall does not say; a room may then be created.
     */
    private CreateRoomPossibleBean create_room_possible;

    public String getName() {
        return name;
    }

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }

    public ArrayList<MassTableRoomsBean> getMass_table_rooms() {
        return mass_table_rooms;
    }

    public ArrayList<RoomBrieflyBean> getRooms() {
        return rooms;
    }

    public CreateRoomPossibleBean getCreate_room_possible() {
        return create_room_possible;
    }

    /**
     * Whether the user may create a room in the hall.
     */
    public static class CreateRoomPossibleBean implements Serializable {

        private static final long serialVersionUID = -4786196165225896224L;

        /**
         * False when the hall forbids creating a room.
         */
        private boolean possible;

        public boolean isPossible() {
            return possible;
        }
    }

    /**
     * A mass-table room of a hall.
     */
    public static class MassTableRoomsBean extends cn.torsaza.golfmaster.gambling.bean.MassTableRoomsBean {

        private static final long serialVersionUID = 6522633208487268852L;
    }
}
