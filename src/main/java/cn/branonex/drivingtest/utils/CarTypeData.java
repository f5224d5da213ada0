/*
 * Holds fixed tables of vehicle categories, licence sub-types and exam stages, all filled once by
 * the static initializer when the class loads. Top-level categories have type 0 and a child list
 * of type 1 sub-types. The six stage entries have type 2 and a different shape. Three int-keyed
 * name tables map the same ids to display strings, so a lookup does not have to walk the model
 * lists. All state is static and shared by every caller.
 */
package cn.branonex.drivingtest.utils;

import android.util.SparseArray;

import cn.branonex.drivingtest.model.CarTypeModel;

import java.util.ArrayList;
import java.util.List;

public class CarTypeData {
	
	/**
	 * Holds four type-0 entries in insertion order, each with its own sub-type list; their ids are
	 * 1, 2, 4 and 8.
	 */
	private static List<CarTypeModel> carTypes = new ArrayList<CarTypeModel>();
	/**
	 * Holds six type-2 entries added with ids 0 to 5 in ascending order, so a list index equals
	 * the entry's id.
	 */
	private static List<CarTypeModel> subjectTypes = new ArrayList<CarTypeModel>();
	/**
	 * Keyed 0 to 5, the same ids as the entries in subjectTypes.
	 */
	public static SparseArray<String> subjectNames = new SparseArray<String>();
	/**
	 * Keyed by sub-type id; each key matches the id set on the sub-type model with the same name,
	 * for example C3 is 8 and D is 11.
	 */
	public static SparseArray<String> carTypeNames = new SparseArray<String>();
	/**
	 * Keys are distinct powers of two from 1 to 512; the first four equal the ids of the four
	 * top-level categories.
	 */
	public static SparseArray<String> licenseNames = new SparseArray<String>();
	
	int defaultColor = 0xff10b28d;
	
	static{
		
		CarTypeModel car = new CarTypeModel();
		car.setName("小车");
		car.setBgColor(0xffffffff);
		car.setShape(CarTypeModel.CIRCLE_SHAPE);
		car.setColor(0xff00baf4);
		// Only this entry sets a tag; every other model leaves it at whatever CarTypeModel
		// defaults to.
		car.setTag("car");
		car.setType(0);
		// Ids are unique within a level but repeat across levels: this category and its C1 child
		// both use 1, and mtCar shares 8 with C3, so a lookup by id must also check the type.
		car.setId(1);
		// Each category collects its sub-types in a new list and attaches it with setSubCarType
		// before the category is added to carTypes.
		List<CarTypeModel> c = new ArrayList<CarTypeModel>();
		CarTypeModel c1 = new CarTypeModel();
		c1.setName("C1");
		c1.setBgColor(0xffffffff);
		c1.setShape(CarTypeModel.CIRCLE_SHAPE);
		c1.setColor(0xffffaa3c);
		c1.setType(1);
		c1.setId(1);
		CarTypeModel c2 = new CarTypeModel();
		c2.setName("C2");
		c2.setBgColor(0xffffffff);
		c2.setShape(CarTypeModel.CIRCLE_SHAPE);
		c2.setColor(0xfff27366);
		c2.setType(1);
		c2.setId(2);
		CarTypeModel c3 = new CarTypeModel();
		c3.setName("C3");
		c3.setBgColor(0xffffffff);
		c3.setShape(CarTypeModel.CIRCLE_SHAPE);
		c3.setColor(0xff8d70eb);
		c3.setType(1);
		c3.setId(8);
		c.add(c1);
		c.add(c2);
		c.add(c3);
		car.setSubCarType(c);
		carTypes.add(car);
		
		CarTypeModel bus = new CarTypeModel();
		bus.setName("客车");
		bus.setBgColor(0xffffffff);
		bus.setShape(CarTypeModel.CIRCLE_SHAPE);
		bus.setColor(0xff3bc689);
		bus.setType(0);
		bus.setId(2);
		List<CarTypeModel> k = new ArrayList<CarTypeModel>();
		CarTypeModel k1 = new CarTypeModel();
		k1.setName("A1");
		k1.setBgColor(0xffffffff);
		k1.setShape(CarTypeModel.CIRCLE_SHAPE);
		k1.setColor(0xffffaa3c);
		k1.setType(1);
		k1.setId(3);
		CarTypeModel k2 = new CarTypeModel();
		k2.setName("A3");
		k2.setBgColor(0xffffffff);
		k2.setShape(CarTypeModel.CIRCLE_SHAPE);
		k2.setColor(0xfff27366);
		k2.setType(1);
		k2.setId(5);
		CarTypeModel k3 = new CarTypeModel();
		k3.setName("B1");
		k3.setBgColor(0xffffffff);
		k3.setShape(CarTypeModel.CIRCLE_SHAPE);
		k3.setColor(0xff8d70eb);
		k3.setType(1);
		k3.setId(6);
		k.add(k1);
		k.add(k2);
		k.add(k3);
		bus.setSubCarType(k);
		carTypes.add(bus);
		
		CarTypeModel goods = new CarTypeModel();
		goods.setName("货车");
		goods.setBgColor(0xffffffff);
		goods.setShape(CarTypeModel.CIRCLE_SHAPE);
		goods.setColor(0xfffeb900);
		goods.setType(0);
		goods.setId(4);
		// This category has two sub-types, where each of the others has three.
		List<CarTypeModel> g = new ArrayList<CarTypeModel>();
		CarTypeModel g1 = new CarTypeModel();
		g1.setName("A2");
		g1.setBgColor(0xffffffff);
		g1.setShape(CarTypeModel.CIRCLE_SHAPE);
		g1.setColor(0xffffaa3c);
		g1.setType(1);
		g1.setId(4);
		CarTypeModel g2 = new CarTypeModel();
		g2.setName("B2");
		g2.setBgColor(0xffffffff);
		g2.setShape(CarTypeModel.CIRCLE_SHAPE);
		g2.setColor(0xfff27366);
		g2.setType(1);
		g2.setId(7);
		g.add(g1);
		g.add(g2);
		goods.setSubCarType(g);
		carTypes.add(goods);

		CarTypeModel mtCar = new CarTypeModel();
		mtCar.setName("摩托车");
		mtCar.setBgColor(0xffffffff);
		mtCar.setShape(CarTypeModel.CIRCLE_SHAPE);
		mtCar.setColor(0xfffa7062);
		mtCar.setId(8);
		mtCar.setType(0);
		List<CarTypeModel> m = new ArrayList<CarTypeModel>();
		CarTypeModel m1 = new CarTypeModel();
		m1.setName("D");
		m1.setBgColor(0xffffffff);
		m1.setShape(CarTypeModel.CIRCLE_SHAPE);
		m1.setColor(0xffffaa3c);
		m1.setType(1);
		m1.setId(11);
		CarTypeModel m2 = new CarTypeModel();
		m2.setName("E");
		m2.setBgColor(0xffffffff);
		m2.setShape(CarTypeModel.CIRCLE_SHAPE);
		m2.setColor(0xfff27366);
		m2.setType(1);
		m2.setId(12);
		CarTypeModel m3 = new CarTypeModel();
		m3.setName("F");
		m3.setBgColor(0xffffffff);
		m3.setShape(CarTypeModel.CIRCLE_SHAPE);
		m3.setColor(0xff8d70eb);
		m3.setType(1);
		m3.setId(13);
		m.add(m1);
		m.add(m2);
		m.add(m3);
		mtCar.setSubCarType(m);
		carTypes.add(mtCar);
		
		// Stage entries use CIRCLE_ANGLE_SHAPE instead of CIRCLE_SHAPE and have no child list.
		CarTypeModel subject = new CarTypeModel();
		subject.setName("未报名");
		subject.setBgColor(0xffffffff);
		subject.setShape(CarTypeModel.CIRCLE_ANGLE_SHAPE);
		subject.setColor(0xff0eb28d);
		subject.setType(2);
		subject.setId(0);
		CarTypeModel subject1 = new CarTypeModel();
		subject1.setName("科目一");
		subject1.setBgColor(0xffffffff);
		subject1.setShape(CarTypeModel.CIRCLE_ANGLE_SHAPE);
		subject1.setColor(0xff0eb3a8);
		subject1.setType(2);
		subject1.setId(1);
		CarTypeModel subject2 = new CarTypeModel();
		subject2.setName("科目二");
		subject2.setBgColor(0xffffffff);
		subject2.setShape(CarTypeModel.CIRCLE_ANGLE_SHAPE);
		subject2.setColor(0xff0ea2b3);
		subject2.setType(2);
		subject2.setId(2);
		CarTypeModel subject3 = new CarTypeModel();
		subject3.setName("科目三");
		subject3.setBgColor(0xffffffff);
		subject3.setShape(CarTypeModel.CIRCLE_ANGLE_SHAPE);
		subject3.setColor(0xff349fc6);
		subject3.setType(2);
		subject3.setId(3);
		CarTypeModel subject4 = new CarTypeModel();
		subject4.setName("科目四");
		subject4.setBgColor(0xffffffff);
		subject4.setShape(CarTypeModel.CIRCLE_ANGLE_SHAPE);
		subject4.setColor(0xff42a0e7);
		subject4.setType(2);
		subject4.setId(4);
		CarTypeModel subject5 = new CarTypeModel();
		subject5.setName("已拿本");
		subject5.setBgColor(0xffffffff);
		subject5.setShape(CarTypeModel.CIRCLE_ANGLE_SHAPE);
		subject5.setColor(0xff5590e9);
		subject5.setType(2);
		subject5.setId(5);
		subjectTypes.add(subject);
		subjectTypes.add(subject1);
		subjectTypes.add(subject2);
		subjectTypes.add(subject3);
		subjectTypes.add(subject4);
		subjectTypes.add(subject5);
		
		subjectNames.put(0, "未报名");
		subjectNames.put(1, "科目一");
		subjectNames.put(2, "科目二");
		subjectNames.put(3, "科目三");
		subjectNames.put(4, "科目四");
		subjectNames.put(5, "已领驾照");
		
		carTypeNames.put(1, "C1");
		carTypeNames.put(2, "C2");
		carTypeNames.put(8, "C3");
		carTypeNames.put(4, "A2");
		carTypeNames.put(7, "B2");
		carTypeNames.put(3, "A1");
		carTypeNames.put(5, "A3");
		carTypeNames.put(6, "B1");
		carTypeNames.put(11, "D");
		carTypeNames.put(12, "E");
		carTypeNames.put(13, "F");
		
		licenseNames.put(1, "小车版");
		licenseNames.put(2, "客车版");
		licenseNames.put(4, "货车版");
		licenseNames.put(8, "摩托车版");
		licenseNames.put(16, "出租车资格证");
		licenseNames.put(32, "货运资格证");
		licenseNames.put(64, "教练资格证");
		licenseNames.put(128, "客运资格证");
		licenseNames.put(256, "危险品资格证");
		licenseNames.put(512, "网约车资格证");
	}
	
	/**
	 * Returns the static list itself, not a copy, so a change made by one caller is seen by every
	 * later caller.
	 */
	public static List<CarTypeModel> getCarTypes(){
		return carTypes;
	}
	
	/**
	 * Shares data the same way as getCarTypes: the returned list is the class's own static list.
	 */
	public static List<CarTypeModel> getSubjectTypes(){
		return subjectTypes;
	}
	
}
