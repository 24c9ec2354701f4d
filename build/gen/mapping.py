import os as _os
GEN=_os.path.dirname(_os.path.abspath(__file__)); BASE=_os.path.dirname(_os.path.dirname(GEN))
import re,os,glob,collections,json,sys
ROOT=BASE+'/src/main/java'
files=[f for f in glob.glob(ROOT+'/**/*.java',recursive=True)]
bindfiles={}
for f in files:
    t=open(f,encoding='utf-8').read()
    if re.search(r'extends (android\.databinding\.)?ViewDataBinding\b',t):
        cls=os.path.basename(f)[:-5]
        pkg=re.search(r'package ([\w.]+);',t).group(1)
        bindfiles.setdefault(cls,[]).append((pkg+'.'+cls,f,t))
m=collections.defaultdict(set)  # layout -> set(binding simple names)
why=collections.defaultdict(list)
layouts_all=set()
for f in files:
    t=open(f,encoding='utf-8').read()
    layouts_all|=set(re.findall(r'R\.layout\.(\w+)',t))
    isb=re.search(r'extends (android\.databinding\.)?ViewDataBinding\b',t)
    if isb:
        # includes
        for mm in re.finditer(r'setIncludes\(\s*(\d+)\s*,\s*new String\[\]\s*\{([^}]*)\}\s*,\s*new int\[\]\s*\{([^}]*)\}',t):
            names=re.findall(r'"(\w+)"',mm.group(2)); idx=[int(x) for x in re.findall(r'\d+',mm.group(3))]
            for n,i in zip(names,idx):
                c=re.search(r'\((\w+)\)\s*bindings\[%d\]'%i,t)
                if c: m[n].add(c.group(1)); why[n].append(os.path.basename(f)+':include')
        continue
    g=re.search(r'extends\s+Base(?:Activity|Fragment|DialogFragment|MemberCardFragment|TeamFragment)\s*<\s*(\w+)\s*>',t)
    cv=re.search(r'getContentView\(\)\s*\{\s*return\s+R\.layout\.(\w+)',t)
    if g and cv: m[cv.group(1)].add(g.group(1)); why[cv.group(1)].append(os.path.basename(f)+':content')
    for mm in re.finditer(r'(?:(\w+Binding\w*)\s+\w+\s*=\s*|\((\w+Binding\w*)\)\s*)DataBindingUtil\.(?:inflate|setContentView)\([^;]*?R\.layout\.(\w+)',t,re.S):
        b=mm.group(1) or mm.group(2); m[mm.group(3)].add(b); why[mm.group(3)].append(os.path.basename(f)+':inflate')
    for st in re.finditer(r'new BaseRViewAdapter\s*<[^{;]*?\)\s*\{',t):
        i=st.end(); d=1
        while d and i<len(t):
            d+= {'{':1,'}':-1}.get(t[i],0); i+=1
        region=t[st.end():i]
        lays=list(dict.fromkeys(re.findall(r'R\.layout\.(\w+)',region)))
        bs=list(dict.fromkeys(re.findall(r'\((\w+Binding\w*)\)\s*(?:\w+\.)?(?:getBinding\(\)|binding\b|\w*[bB]inding\b)',region)+re.findall(r'holderInstance\((\w+Binding\w*) ',region)))
        bs=[b for b in bs if b!='ViewDataBinding']
        if len(lays)==1 and len(bs)==1:
            m[lays[0]].add(bs[0]); why[lays[0]].append(os.path.basename(f)+':adapter')
        else:
            for l in lays: why[l].append(os.path.basename(f)+':adapter?%s'%bs)
    for mm in re.finditer(r'XXXlayoutResId\([^)]*\)\s*\{(.*?)\n\s*\}',t,re.S):
        body=mm.group(1); lays=re.findall(r'R\.layout\.(\w+)',body)
        rest=t[mm.end():mm.end()+3000]
        # stop at next layoutResId
        nx=rest.find('layoutResId(')
        if nx>=0: rest=rest[:nx]
        bs=[b for b in re.findall(r'\((\w+Binding\w*)\)\s*(?:\w+\.)?getBinding\(\)',rest)]
        bs+= [b for b in re.findall(r'(\w+Binding\w*)\s+\w+\s*=\s*\(\w+Binding\w*\)',rest)]
        bs=list(dict.fromkeys(bs))
        if len(lays)==1 and len(bs)>=1:
            m[lays[0]].add(bs[0]); why[lays[0]].append(os.path.basename(f)+':adapter'+('' if len(bs)==1 else str(bs)))
        elif lays:
            for l in lays: why[l].append(os.path.basename(f)+':adapter?%s'%bs)
res={}
for l in sorted(layouts_all|set(m)):
    bs=m.get(l,set())
    res[l]=sorted(bs)
json.dump({'map':res,'why':why},open(GEN+'/mapping.json','w'),indent=1)
amb=[l for l in res if len(res[l])>1]; none=[l for l in res if not res[l]]
print('layouts',len(res),'mapped',sum(1 for l in res if len(res[l])==1),'ambiguous',len(amb),'none',len(none))
for l in amb: print('AMB',l,res[l],why[l])
bound=set(b for l in res for b in res[l])
print('bindings without layout:',sorted(set(bindfiles)-bound))
for l in none: print('NONE',l,why.get(l))
