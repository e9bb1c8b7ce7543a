// Stand-in for the VP watch SDK: a meal time of the blood glucose adjustment that the project passes on by type only.
package com.evmero.protocol.model.datas;

public class MealInfo {
}
