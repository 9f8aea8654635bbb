/*
 * Computes an 8×8 two-dimensional forward discrete cosine transform. The input is copied, then a
 * one-dimensional eight-point transform runs in place over every row and afterwards over every
 * column, using the cosine constants inherited from DCT.
 */
package com.solderel.libs.utils;

public class FDCT implements DCT {

	public static double[][] fDctTransform(double[][] source) {
		// Copying leaves source untouched; source must be at least 8×8 or indexing throws.
		double[][] target = new double[8][8];
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				target[y][x] = source[y][x];
			}
		}

		for (int y = 0; y <= 7; y++) {
			// Butterfly: sums of mirrored pairs feed the even outputs and their differences the
			// odd ones. D0734 and D1625 are differences of those sums and are used only for
			// outputs 2 and 6.
			double S07 = target[y][0] + target[y][7];
			double S16 = target[y][1] + target[y][6];
			double S25 = target[y][2] + target[y][5];
			double S34 = target[y][3] + target[y][4];
			double S0734 = S07 + S34; // 對稱加法
			double S1625 = S16 + S25;
			double D07 = target[y][0] - target[y][7];
			double D16 = target[y][1] - target[y][6];
			double D25 = target[y][2] - target[y][5];
			double D34 = target[y][3] - target[y][4];
			double D0734 = S07 - S34; // 對稱減法
			double D1625 = S16 - S25;
			// 偶數 Y
			target[y][0] = 0.5 * (C4 * (S0734 + S1625));
			target[y][2] = 0.5 * (C2 * D0734 + C6 * D1625);
			target[y][4] = 0.5 * (C4 * (S0734 - S1625));
			target[y][6] = 0.5 * (C6 * D0734 - C2 * D1625);

			// 奇數 Y
			target[y][1] = 0.5 * (C1 * D07 + C3 * D16 + C5 * D25 + C7 * D34);
			target[y][3] = 0.5 * (C3 * D07 - C7 * D16 - C1 * D25 - C5 * D34);
			target[y][5] = 0.5 * (C5 * D07 - C1 * D16 + C7 * D25 + C3 * D34);
			target[y][7] = 0.5 * (C7 * D07 - C5 * D16 + C3 * D25 - C1 * D34);
		}

		for (int x = 0; x <= 7; x++) {

			double S07 = target[0][x] + target[7][x];
			double S16 = target[1][x] + target[6][x];
			double S25 = target[2][x] + target[5][x];
			double S34 = target[3][x] + target[4][x];

			double S0734 = S07 + S34; // 對稱加法
			double S1625 = S16 + S25;
			double D07 = target[0][x] - target[7][x];
			double D16 = target[1][x] - target[6][x];
			double D25 = target[2][x] - target[5][x];
			double D34 = target[3][x] - target[4][x];
			double D0734 = S07 - S34; // 對稱減法
			double D1625 = S16 - S25;
			// 偶數 Y
			target[0][x] = 0.5 * (C4 * (S0734 + S1625));
			target[2][x] = 0.5 * (C2 * D0734 + C6 * D1625);
			target[4][x] = 0.5 * (C4 * (S0734 - S1625));
			target[6][x] = 0.5 * (C6 * D0734 - C2 * D1625);
			// 奇數 Y
			target[1][x] = 0.5 * (C1 * D07 + C3 * D16 + C5 * D25 + C7 * D34);
			target[3][x] = 0.5 * (C3 * D07 - C7 * D16 - C1 * D25 - C5 * D34);
			target[5][x] = 0.5 * (C5 * D07 - C1 * D16 + C7 * D25 + C3 * D34);
			target[7][x] = 0.5 * (C7 * D07 - C5 * D16 + C3 * D25 - C1 * D34);
		}

		return target;
	}
}
