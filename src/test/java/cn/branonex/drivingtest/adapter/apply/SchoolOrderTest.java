package cn.branonex.drivingtest.adapter.apply;

import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.School;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The orders the school lists and the search offer: nearest (cheaper first on a tie), cheapest
 * class (better commented first on a tie), best rated (more comments first on a tie), and the
 * recommended order that puts the featured school first, then the best of each order, then the rest.
 */
public class SchoolOrderTest {

    static School school(String id, double distance, float price, float stars, int comments) {
        School s = new School();
        s.setId(id);
        s.setDistance(distance);
        ClassInfo c = new ClassInfo();
        c.setPrice(price);
        s.setClassList(new ArrayList<ClassInfo>(Arrays.asList(c)));
        s.setStars(stars);
        s.setComments(comments);
        return s;
    }

    static List<String> ids(List<School> schools) {
        List<String> ids = new ArrayList<String>();
        for (School s : schools) {
            ids.add(s.getId());
        }
        return ids;
    }

    @Test
    public void schoolsSortByDistanceFeeAndRatingThenRecommend() {
        School featured = school("D", 2, 2500, 3.0f, 5);
        featured.setMode(1);
        ArrayList<School> schools = new ArrayList<School>(Arrays.asList(
                school("A", 3, 2000, 4.5f, 10), school("B", 1, 3000, 4.0f, 50),
                school("C", 1, 2500, 4.5f, 20), featured));

        assertEquals(Arrays.asList("C", "B", "D", "A"),
                ids(SchoolListAdapter.sortSchools(schools, SchoolListAdapter.SortType.SORT_DISTANCE)));
        assertEquals(Arrays.asList("A", "C", "D", "B"),
                ids(SchoolListAdapter.sortSchools(schools, SchoolListAdapter.SortType.SORT_FEE)));
        assertEquals(Arrays.asList("C", "A", "B", "D"),
                ids(SchoolListAdapter.sortSchools(schools, SchoolListAdapter.SortType.SORT_COMMENT)));
        assertEquals(Arrays.asList("D", "C", "B", "A"), ids(SchoolListAdapter.recommendSchools(schools)));
    }
}
