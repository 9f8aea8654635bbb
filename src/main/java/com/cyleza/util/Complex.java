package com.cyleza.util;

/**
 * Mutable complex number with public fields. cc, sum and cut with one argument return a new
 * object. Their two-argument forms write into value2. add changes this object.
 */
public class Complex {
	public double real;
	public double image;

	public Complex() {
		this.real = 0f;
		this.image = 0f;
	}
	
	/**
	 * 初始话一个实数与虚数部分的复数
	 * @param rea 实数部分
	 * @param ima 虚数部分
	 */
	public Complex(double rea, double ima) {
		this.real = rea;
		this.image = ima;
	}
	
	/**
	 * Integer overload so that int arguments do not need a cast.
	 */
	public Complex(int real, int image) {
		this.real = (float) real;
		this.image = (float) image;
	}	
	
	/**
	 * 初始话一个实数部分的复数
	 * @param real 实数部分
	 */
	public Complex(double real) {
		this.real = real;
		this.image = 0f;
	}
	
	/**
	 * value1 ： 另一个复数
	 * return : 两个复数相乘之乘积
	 */
	public Complex cc(Complex value1){
		Complex tmpComplex = new Complex();
		// (a+bi)(c+di) = (ac−bd) + (ad+bc)i. For example, (1+2i)(3+4i) = −5+10i.
		tmpComplex.real = this.real * value1.real - this.image * value1.image;
		tmpComplex.image = this.real * value1.image + this.image * value1.real;
		
		return tmpComplex;
	}
	
	/**
	 * value1 ： 另一个复数
	 * value2 : 存放结果的复数
	 * return : 将两个复数相乘之乘积放入value2中
	 */
	public void cc(Complex value1 , Complex value2){
		// value2 must not be this or value1. real is overwritten before the next line reads it.
		value2.real = this.real * value1.real - this.image * value1.image;
		value2.image = this.real * value1.image + this.image * value1.real;
	}
	
	/**
	 * value1 ： 另一个复数
	 * return : 两个复数相加之和
	 */
	public Complex sum(Complex value1){
		Complex tmpComplex = new Complex();
		tmpComplex.real = this.real + value1.real;
		tmpComplex.image = this.image + value1.image;
		
		return tmpComplex;
	}
	
	/**
	 * value1 ： 另一个复数
	 * value2 : 存放结果的复数
	 * return : 将两个复数相加之和放入value2中
	 */
	public void sum(Complex value1 , Complex value2){
		value2.real = this.real + value1.real;
		value2.image = this.image + value1.image;
	}
	
	/**
	 * value1 ： 另一个复数
	 * return :两个复数相减
	 */
	public Complex cut(Complex value1){
		Complex tmpComplex = new Complex();
		tmpComplex.real = this.real - value1.real;
		tmpComplex.image = this.image - value1.image;
		
		return tmpComplex;
	}
	
	/**
	 * value1 ： 另一个复数
	 * value2 : 存放结果的复数
	 * return :将两个复数相减的差放入value2中
	 */
	public void cut(Complex value1 , Complex value2){
		value2.real = this.real - value1.real;
		value2.image = this.image - value1.image;
	}
	
    /**
     * 将第二个复数相加至自身
     * @param value2 : 第二个复数
     */
	public void add(Complex value2){
		this.real += value2.real;
		this.image += value2.image;
	}
	
	/**
	 * return : 返回此复数的模
	 */
	public int getMod(){
		// Rounded to the nearest int. 3+4i gives 5, and 1+1i gives √2 ≈ 1.41, which rounds to 1.
		return (int)Math.round(Math.sqrt(this.real * this.real + this.image * this.image));
	}
	
	/**
	 * return : 返回此复数的模的平方, 不进行开方运算
	 */
	public int getMod2(){
		// Avoids the square root. 1.5+0i gives 2.25, which rounds to 2.
		return (int)Math.round(this.real * this.real + this.image * this.image);
	}
}
